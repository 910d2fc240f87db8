/*
 * Shows the login form as a list of field rows driven by an activity-scoped LoginViewModel, and
 * mirrors that model's state on screen. onViewCreated binds the views, wires the adapter and the
 * social-error banner, then observes displayFields, refreshPos and networkState to rebind rows,
 * toggle the progress bar and show errors. onResume reports a page view and fetches registration
 * metadata only while the model holds no processed fields. After a successful fetch, any pending
 * authorization deep link starts an automatic login, whose outcome is tracked and handed to the
 * host activity.
 */
package com.welrafen.registration.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.welrafen.registration.R
import com.welrafen.registration.managers.DeepLink
import com.welrafen.registration.model.NetworkState
import com.welrafen.registration.model.Status
import com.welrafen.registration.omniture.OmnitureManager
import com.welrafen.registration.util.baseAuthenticationActivity
import com.welrafen.registration.util.changeStatusBarColor
import com.welrafen.registration.util.isOnline
import com.welrafen.registration.util.setVisible
import com.welrafen.registration.view.activities.BaseAuthenticationActivity
import com.welrafen.registration.view.adapters.AuthFieldListAdapter
import com.welrafen.registration.viewmodel.LoginViewModel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import wbmd.mobile.sso.shared.api.manager.ApiResponse
import wbmd.mobile.sso.shared.api.manager.ApiResponseStatus
import wbmd.mobile.sso.shared.api.model.metadata.MetadataResponse
import com.welrafen.registration.util.RegPrefs

class LoginFragment : BaseRegFormFragment() {
    /**
     * View references stay null until onViewCreated looks them up, so every use goes through a
     * safe call.
     */
    private var fields_list: androidx.recyclerview.widget.RecyclerView? = null
    private var progress_bar: ProgressBar? = null
    private var iv_title: ImageView? = null
    private var social_error_container: View? = null
    private var fieldListAdapter: AuthFieldListAdapter? = null
    /**
     * Set from outside through setOnRaltelorTitleClickListener and invoked when the title image is
     * tapped.
     */
    private var mOnRaltelorTitleClickListener: (() -> Unit)? = null
    /**
     * Scoped to the host activity, so flags such as isNewList and authorizationDeepLinkData
     * outlive this fragment's view.
     */
    private val loginModel: LoginViewModel by activityViewModel()
    private val regPrefs by inject<RegPrefs>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_fields, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fields_list = view.findViewById(R.id.fields_list)
        social_error_container = view.findViewById(R.id.social_error_container)
        progress_bar = view.findViewById(R.id.progress_bar)
        iv_title = view.findViewById(R.id.iv_title)
        if (host is BaseAuthenticationActivity) {
            (host as BaseAuthenticationActivity).changeStatusBarColor(R.color.wbmd_reg_background)
        }
        activity?.let {
            fieldListAdapter = AuthFieldListAdapter(it, "LOGIN", loginModel)
            fields_list?.adapter = fieldListAdapter
            fields_list?.layoutManager = LinearLayoutManager(it)
            social_error_container?.findViewById<TextView>(R.id.tvSSOCreate)?.apply {
                text = loginModel.generateErrorText(it)
                setOnClickListener {
                    // Every networkState emission passes through the observer below, which hides
                    // the social banner first, so posting LOADED closes it before the registration
                    // flow starts.
                    loginModel.networkState.postValue(NetworkState.LOADED)
                    if (activity is BaseAuthenticationActivity) {
                        (activity as BaseAuthenticationActivity).startRegFlow()
                    }
                }
            }
            social_error_container
                ?.findViewById<RelativeLayout>(R.id.rlCross)
                ?.setOnClickListener {
                    loginModel.networkState.postValue(NetworkState.LOADED)
                }
        }
        loginModel.displayFields.observe(viewLifecycleOwner) { items ->
            fieldListAdapter?.fieldItems = items
            // Only a freshly loaded list gets a full rebind and a scroll to the top; the flag is
            // set before the metadata fetch and cleared here so later emissions skip this step.
            if (loginModel.isNewList) {
                fieldListAdapter?.notifyDataSetChanged()
                fields_list?.scrollToPosition(0)
                loginModel.isNewList = false
            }
            setActionLayout(loginModel)
            setAccessAndBenefits(loginModel)
        }

        // Refresh the field rows whose positions the view model reports as changed
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts on return, so
            // refresh events never reach a stopped view.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                loginModel.refreshPos.collect { (startPos, endPos) ->
                    if (loginModel.currentFormView == "pushExp") {
                        trackPushLoginExpiredPageView()
                    }
                    // Posting defers the notify calls until the RecyclerView is not in a layout
                    // pass, where change notifications are rejected.
                    fields_list?.post {
                        // A negative position in either slot asks for a full refresh instead of a
                        // targeted one.
                        if (startPos >= 0 && endPos >= 0) {
                            if (startPos == endPos) {
                                fieldListAdapter?.notifyItemChanged(startPos)
                            } else {
                                // The range begins after startPos: startPos 2 and endPos 5 refresh
                                // rows 3, 4 and 5, a count of 3, while row 2 itself is left alone.
                                fieldListAdapter?.notifyItemRangeChanged(startPos + 1, endPos - startPos)
                            }
                        } else {
                            fieldListAdapter?.notifyDataSetChanged()
                        }
                    }
                }
            }
        }

        loginModel.networkState.observe(viewLifecycleOwner) {
            // Each state change first clears the previous snackbar and banner, so only the latest
            // outcome stays visible.
            errorSnackBar?.dismiss()
            dismissSocialErrorLayout()
            when (it.status) {
                Status.RUNNING_LOADING -> progress_bar?.setVisible(true)

                Status.SUCCESS, Status.FAILED -> {
                    progress_bar?.setVisible(false)
                    // Cleared on both success and failure so the form can be submitted again.
                    loginModel.isFormSubmissionUnderProgress = false
                    if (it.status == Status.FAILED) {
                        // The no-account message is formatted without its argument and matched as
                        // a substring; a match shows the social banner, which offers registration,
                        // instead of a snackbar.
                        if (it?.msg?.contains(getString(R.string.wbmd_reg_no_account, "")) == true)
                            showSocialErrorLayout()
                        else
                            errorSnackBar = it.showSnackBar(progress_bar)
                    } else {
                        iv_title?.setVisible(true)
                    }
                }

                else -> {}
            }
        }
        (activity as? BaseAuthenticationActivity)?.toolbar?.setVisible(false)
        iv_title?.setOnClickListener {
            mOnRaltelorTitleClickListener?.invoke()
        }
    }

    /**
     * Passing null removes the listener; the title tap then does nothing.
     */
    fun setOnRaltelorTitleClickListener(onRaltelorTitleClickListener: (() -> Unit)?) {
        mOnRaltelorTitleClickListener = onRaltelorTitleClickListener
    }

    private fun showSocialErrorLayout() {
        social_error_container?.visibility = View.VISIBLE
    }

    private fun dismissSocialErrorLayout() {
        social_error_container?.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        if (activity is BaseAuthenticationActivity) {
            (activity as BaseAuthenticationActivity).sendOmniturePageViewCall(
                OmnitureManager.createOmniturePageViewCall(
                    mutableListOf<String>("login", "sso", "getlogin"))
            )
        }
        // Runs on every resume, but getRegMetaData returns early once fields are loaded.
        getRegMetaData()
    }

    private fun getRegMetaData() {
        if (isMetaDataCallNeeded()) {
            if (requireActivity().isOnline()) {
                // Marks the coming displayFields emission as a new list so the observer rebinds
                // everything and scrolls to the top.
                loginModel.isNewList = true
                loginModel.getRegMetaData(context, "login") {
                    handleMetadataLoadComplete(it)
                }
            } else {
                // Offline, a snackbar is shown whose retry action calls getRegMetaData again,
                // rechecking both the field count and connectivity.
                errorSnackBar = NetworkState.error(getString(R.string.internet_required)) {
                    getRegMetaData()
                }.showSnackBar(progress_bar)
            }
        }
    }

    private fun handleMetadataLoadComplete(apiResponse: ApiResponse<MetadataResponse>) {
        // Only a successful load with pending deep link data leads to automatic login; any other
        // result leaves the form for manual entry.
        if(apiResponse.status == ApiResponseStatus.SUCCESS) {
            val authorizationDeepLinkData = loginModel.authorizationDeepLinkData
            authorizationDeepLinkData?.let {
                activity?.let { activity ->
                    loginModel.automaticLogin(
                        it,
                        regPrefs.client.appName,
                        { loginResponse ->
                            if (activity is BaseAuthenticationActivity) {
                                // Must run before authorizationDeepLinkData is cleared below,
                                // since trackLoginSuccess reads its deep link type.
                                trackLoginSuccess(activity)
                                activity.clearRedirectPayload()
                                activity.onLoginSuccess(loginResponse)
                            }
                            // Cleared only on success, so a later metadata load cannot log in
                            // again with the same data; the error path keeps it.
                            loginModel.authorizationDeepLinkData = null
                        },
                        { _, errorCode ->
                            if (activity is BaseAuthenticationActivity) {
                                trackLoginError(activity, errorCode)
                            }
                            // The error screen is shown whether or not the activity is a
                            // BaseAuthenticationActivity; only the tracking call depends on that.
                            loginModel.showPushLoginErrorScreen(activity)
                        },
                        { visibility ->
                            progress_bar?.setVisible(visibility)
                        })
                }
            }
        }
    }

    private fun trackLoginSuccess(activity: BaseAuthenticationActivity) {
        val loginPush =
            if (loginModel.authorizationDeepLinkData?.deepLink == DeepLink.PUSH_LOGIN) "loginpush" else ""
        activity.sendOmnitureActionCall(
            OmnitureManager.createOmnitureActionCall(
                "reg-login-suc",
                loginPush
            )
        )
        // Raised after the action call, with no extra data; nothing is sent if the activity has no
        // sendTrackingEvent handler.
        activity.sendTrackingEvent?.invoke("login", null)
    }

    private fun trackLoginError(
        activity: BaseAuthenticationActivity,
        errorCode: Int?
    ) {
        activity.sendOmnitureActionCall(
            OmnitureManager.createOmnitureActionCall(
                "reg-login-error",
                errorCode?.toString() ?: ""
            )
        )
    }

    private fun isMetaDataCallNeeded(): Boolean {
        // A null list counts as size 0, so metadata is fetched while processedRegFields is null or
        // empty.
        return (loginModel.processedRegFields?.size ?: 0) == 0
    }

    /**
     * Called from the refreshPos collector on each emission while currentFormView is "pushExp", so
     * it can send more than one page view for that screen.
     */
    private fun trackPushLoginExpiredPageView() {
        activity?.let {
            val baseAuthenticationActivity = it.baseAuthenticationActivity()
            baseAuthenticationActivity?.sendOmniturePageViewCall(OmnitureManager
                .createOmniturePageViewCall(
                    mutableListOf<String>(
                        "login",
                        "sso",
                        "loginwopd"
                    ),
                    "reg-login-error",
                    "loginpush-expire"
                ))
        }
    }


    companion object {
        /**
         * Exposes newInstance as a static method to Java callers.
         */
        @JvmStatic
        fun newInstance() = LoginFragment()
    }
}
