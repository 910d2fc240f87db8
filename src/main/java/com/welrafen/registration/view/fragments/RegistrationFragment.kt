/*
 * Shows the registration form as a scrolling list of fields, driven by a RegistrationViewModel
 * shared with the host activity. onViewCreated wires the list adapter and observes the view
 * model's field list, refresh ranges, auto-scroll position and network state, so the RecyclerView,
 * progress bar and action and benefits areas follow the model. onResume sends a page-view event
 * and, when no fields are loaded yet, requests form metadata for startForm; the callback handles
 * an email-verification deep link. Page-view calls are sent once per page until onPause clears
 * omnitureCallSentForPage. A risky-email handler is installed on EmailRulesManager while the view
 * exists.
 */
package com.welrafen.registration.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.welrafen.registration.R
import com.welrafen.registration.managers.EmailRulesManager
import com.welrafen.registration.model.Status
import com.welrafen.registration.omniture.OmnitureManager
import com.welrafen.registration.omniture.OmniturePageViewDataModel
import com.welrafen.registration.util.baseAuthenticationActivity
import com.welrafen.registration.util.changeStatusBarColor
import com.welrafen.registration.util.customShowClose
import com.welrafen.registration.util.hideSoftKeyboard
import com.welrafen.registration.util.setVisible
import com.welrafen.registration.util.ToastManager
import com.welrafen.registration.view.activities.BaseAuthenticationActivity
import com.welrafen.registration.view.adapters.AuthFieldListAdapter
import com.welrafen.registration.viewmodel.RegistrationViewModel
import java.util.Timer
import kotlin.concurrent.schedule
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import wbmd.mobile.sso.shared.api.manager.ApiResponse
import wbmd.mobile.sso.shared.api.model.UserSelectedData
import wbmd.mobile.sso.shared.api.model.metadata.MetadataResponse
import wbmd.mobile.sso.shared.api.session.SessionKey
import wbmd.mobile.sso.shared.api.session.SessionManager

class RegistrationFragment : BaseRegFormFragment() {

    private var fields_list: RecyclerView? = null
    private var progress_bar: ProgressBar? = null
    private var fieldListAdapter: AuthFieldListAdapter? = null
    /**
     * Scoped to the activity, so form state and flags survive this fragment's view being recreated
     * and are shared with other screens of the same activity.
     */
    private val registrationModel: RegistrationViewModel by activityViewModel()
    /**
     * Holds "basic" or "about" for the page whose view event was last sent; an empty value means
     * none since the last pause.
     */
    private var omnitureCallSentForPage: String = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_fields, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fields_list = view.findViewById(R.id.fields_list)
        progress_bar = view.findViewById(R.id.progress_bar)

        (host as? BaseAuthenticationActivity)?.changeStatusBarColor(R.color.wbmd_reg_status_bar)

        activity?.let {
            fieldListAdapter = AuthFieldListAdapter(it, "REG", registrationModel)
            fields_list?.adapter = fieldListAdapter
            fields_list?.layoutManager = LinearLayoutManager(it)
            fields_list?.isNestedScrollingEnabled = false
        }
        // Set adapter data observer
        registrationModel.displayFields.observe(viewLifecycleOwner) { list ->
            trackOmnitureEvents()
            fieldListAdapter?.fieldItems = list
            // A false refreshAllElements skips the full rebind and keyboard hiding for exactly one
            // emission, because the flag is set back to true right after.
            if (registrationModel.refreshAllElements) {
                fieldListAdapter?.notifyDataSetChanged()
                activity?.hideSoftKeyboard()
            }

            registrationModel.refreshAllElements = true

            // isNewList is a one-shot request to jump to the top; it stays set until a non-empty
            // list arrives, so an empty emission does not consume it.
            if (registrationModel.isNewList && (list?.size ?: 0) > 0) {
                fields_list?.scrollToPosition(0)
                registrationModel.isNewList = false
            }

            setActionLayout(registrationModel)
            setAccessAndBenefits(registrationModel)
        }

        // Set refresh pos observer
        viewLifecycleOwner.lifecycleScope.launch {
            // Collects only while the view is at least STARTED, and starts collecting again after
            // each restart.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                registrationModel.refreshPos.collect { (startPos, endPos) ->
                    fields_list?.post {
                        if (startPos >= 0 && endPos >= 0) {
                            if (startPos == endPos) {
                                fieldListAdapter?.notifyItemChanged(startPos)
                            } else {
                                // The start item itself is excluded: startPos 2 and endPos 5
                                // notify positions 3 to 5, a count of 3. A negative start or end
                                // falls through to a full refresh.
                                fieldListAdapter?.notifyItemRangeChanged(startPos + 1, endPos - startPos)
                            }
                        } else {
                            fieldListAdapter?.notifyDataSetChanged()
                        }
                    }
                }
            }
        }

        registrationModel.autoScrollPos.observe(viewLifecycleOwner) { pos ->
            if (pos > 0) {
                // Position 0 is never auto-scrolled to. The 100 ms wait runs on the Timer's own
                // thread, so the scroll is posted back to the view's thread; each emission creates
                // a new Timer.
                Timer().schedule(100L) {
                    fields_list?.post {
                        fields_list?.smoothScrollToPosition(pos)
                    }
                }
            }
        }

        // Observe network state
        registrationModel.networkState.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.RUNNING_LOADING -> {
                    ll_action?.setVisible(false)
                    layout_benefits?.setVisible(false)
                    progress_bar?.setVisible(true)
                }

                // FAILED clears the submission flag, shows the error snackbar anchored on the
                // progress bar and posts a null form error. SUCCESS restores the action and
                // benefits areas hidden while loading.
                Status.SUCCESS, Status.FAILED -> {
                    progress_bar?.setVisible(false)

                    if (it.status == Status.FAILED) {
                        registrationModel.isFormSubmissionUnderProgress = false
                        errorSnackBar = it.showSnackBar(progress_bar)
                        registrationModel.postFormError(null)
                    } else {
                        setActionLayout(registrationModel)
                        setAccessAndBenefits(registrationModel)
                    }
                }
                else -> {
                    // do nothing
                }
            }
        }

        (activity as? BaseAuthenticationActivity)?.toolbar?.setVisible(true)

        // Because lastTrackedRiskyEmail lives in the view model, the same email reported twice in
        // a row produces a single action call, even across view recreation.
        EmailRulesManager.onRiskyEmailDetected = { email ->
            if (email != registrationModel.lastTrackedRiskyEmail) {
                registrationModel.lastTrackedRiskyEmail = email
                trackRiskyEmailActionCall()
            }
        }
    }

    /**
     * Picks "reg-p1" when currentFormView is null or "basic" and "reg-p2" otherwise, and sends
     * only when the page differs from the last one sent. For example, two field emissions on the
     * basic form give one call, and switching to about gives a second. The view model's extra data
     * is merged into the call before sending.
     */
    private fun trackOmnitureEvents() {
        (activity as? BaseAuthenticationActivity)?.let { authActivity ->
            // Track Omniture Events
            var omnitureData: OmniturePageViewDataModel? = null
            if (registrationModel.currentFormView == null || registrationModel.currentFormView == "basic") {
                if (omnitureCallSentForPage != "basic") {
                    omnitureData = OmnitureManager.createOmniturePageViewCall(
                        mutableListOf("register", "reg-p1")
                    )
                }
                omnitureCallSentForPage = "basic"
            } else {
                if (omnitureCallSentForPage != "about") {
                    omnitureData = OmnitureManager.createOmniturePageViewCall(
                        mutableListOf("register", "reg-p2")
                    )
                }
                omnitureCallSentForPage = "about"
            }

            // Add additional Omniture data
            registrationModel.getOmnitureData().let {
                omnitureData?.additionalData?.putAll(it)
            }

            omnitureData?.let {
                authActivity.sendOmniturePageViewCall(it)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Reset omniture call
        omnitureCallSentForPage = ""
    }

    override fun onDestroyView() {
        // Swapped for a no-op, so risky-email detections do nothing until a new view installs the
        // handler again.
        EmailRulesManager.onRiskyEmailDetected = { }
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        trackOmnitureEvents()

        val deepLinkData = registrationModel.authorizationDeepLinkData
        if (deepLinkData != null) {
            // If fields are already loaded, the verified page view is tracked at once. Otherwise
            // it is tracked in the metadata callback when the token has not expired.
            if (deepLinkData.deepLink?.isVerifyEmail == true && (registrationModel.displayFields.value?.size ?: 0) > 0) {
                trackRiskyEmailVerifiedPageView()
            }
        }

        // Check if meta data needs to be retrieved
        if ((registrationModel.displayFields.value?.size ?: 0) == 0) {
            registrationModel.isNewList = true

            registrationModel.getRegMetaData(
                context = context,
                formName = registrationModel.startForm,
                validationToken = registrationModel.authorizationDeepLinkData?.tokenOrId,
                socialFlow = registrationModel.userValues["socialFlow"]?.dataValue.toBoolean()
            ) { apiResponse ->
                handleVerifyEmailMetadataResponse(apiResponse)
            }

            // Starting on the about form marks the session registration status as partial and
            // shows an indefinite snackbar with a close action.
            if (registrationModel.startForm == "about") {
                SessionManager.set(SessionKey.REGISTRATION_STATUS, "partial")
                progress_bar?.let {
                    errorSnackBar = Snackbar
                        .make(it, R.string.wbmd_reg_incomplete_account, Snackbar.LENGTH_INDEFINITE)
                    errorSnackBar?.customShowClose()
                }
            }
        }
    }

    /**
     * Acts only for an email-verification deep link. profTokenExpired must be exactly false for
     * the success path; a null profile or true takes the expiry path, which also discards the deep
     * link data.
     */
    private fun handleVerifyEmailMetadataResponse(apiResponse: ApiResponse<MetadataResponse>) {
        val deepLinkData = registrationModel.authorizationDeepLinkData ?: return

        if (!deepLinkData.deepLink.isVerifyEmail) return

        val fields = apiResponse.data?.fields

        if (apiResponse.data?.profile?.profTokenExpired == false) {
            // Stores the deep link's email as the form's email value, so the form carries the
            // verified address.
            registrationModel.userValues["regEmail"] = UserSelectedData(null, deepLinkData.email)
            trackRiskyEmailVerifiedPageView()
            val thanksVerifyMessage = fields?.firstOrNull { it?.id == "thanksVerifyMessage" }
            val message = thanksVerifyMessage?.label?.defaultValue
            if (!message.isNullOrEmpty()) {
                // The one-second delay runs in the fragment's lifecycleScope, so the toast is
                // dropped if the fragment is destroyed first.
                lifecycleScope.launch {
                    delay(1000L)
                    ToastManager.showSuccessToast(requireContext(), message)
                }
            }
        } else {
            registrationModel.authorizationDeepLinkData = null
            val emailValidationExpMsg = fields?.firstOrNull { it?.id == "emailValidationExpMsg" }
            val errorMessage = emailValidationExpMsg?.label?.defaultValue
            if (!errorMessage.isNullOrEmpty()) {
                lifecycleScope.launch {
                    delay(1000.milliseconds)
                    ToastManager.showErrorToast(
                        requireContext(),
                        errorMessage,
                        Toast.LENGTH_LONG
                    )
                }
            }
        }
    }

    private fun trackRiskyEmailVerifiedPageView() {
        activity?.baseAuthenticationActivity()?.let {
            // Uses a fixed four-level page path for the verified risky-email page, plus the view
            // model's extra data.
            val omnitureData = OmnitureManager.createOmniturePageViewCall(
                pages = mutableListOf("register", "reg-p1", "reg-reboot-email", "risky-verified")
            )

            registrationModel.getOmnitureData().let {
                omnitureData.additionalData.putAll(it)
            }

            it.sendOmniturePageViewCall(omnitureData)
        }
    }

    private fun trackRiskyEmailActionCall() {
        activity?.baseAuthenticationActivity()?.let {
            // Records a "risky" link action in the email module each time a new risky email is
            // detected.
            val omnitureActionData = OmnitureManager.createOmnitureActionCall(
                mmodule = "reg-reboot-email",
                mlink = "risky"
            )
            it.sendOmnitureActionCall(omnitureActionData)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = RegistrationFragment()
    }

}
