/*
 * Shows the push-login form as a RecyclerView of fields, driven by a PushLoginViewModel shared
 * with the activity and handed to the adapter. Whole field lists arrive through the displayFields
 * LiveData. Partial row refreshes arrive through the refreshPos flow, which is collected only
 * while the view is started. Network state toggles the progress bar and the error snackbar.
 * onResume sends a page-view call and, unless the last load succeeded, sets isNewList and requests
 * metadata; the next displayFields emission then redraws, scrolls to the top and clears the flag.
 */
package com.welrafen.registration.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welrafen.registration.R
import com.welrafen.registration.model.Status
import com.welrafen.registration.omniture.OmnitureManager
import com.welrafen.registration.util.baseAuthenticationActivity
import com.welrafen.registration.util.changeStatusBarColor
import com.welrafen.registration.util.setVisible
import com.welrafen.registration.view.activities.BaseAuthenticationActivity
import com.welrafen.registration.view.adapters.AuthFieldListAdapter
import com.welrafen.registration.viewmodel.PushLoginViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class PushLoginFragment : BaseRegFormFragment() {

    /**
     * Scoped to the host activity, so the state outlives this fragment's view and is shared with
     * whatever else in that activity uses it.
     */
    private val pushLoginViewModel: PushLoginViewModel by activityViewModel()
    private var fields_list: RecyclerView? = null
    private var fieldListAdapter: AuthFieldListAdapter? = null

    private var progress_bar: ProgressBar? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_fields, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fields_list = view.findViewById(R.id.fields_list)
        progress_bar = view.findViewById(R.id.progress_bar)

        if (host is BaseAuthenticationActivity) {
            (host as BaseAuthenticationActivity).changeStatusBarColor(R.color.wbmd_reg_status_bar)
        }

        activity?.let {
            // The adapter gets the same view model instance, so edits made in rows and the lists
            // observed here read one shared state.
            fieldListAdapter = AuthFieldListAdapter(it, "PUSHLOGIN", pushLoginViewModel)
            fields_list?.let { rcView ->
                rcView.adapter = fieldListAdapter
                rcView.layoutManager = LinearLayoutManager(it)
            }
        }

        pushLoginViewModel.displayFields.observe(viewLifecycleOwner, Observer {
            fieldListAdapter?.fieldItems = it
            // A full redraw and scroll only happen when the view model flags a new list; other
            // emissions only swap the items, and refreshPos handles redrawing them.
            if (pushLoginViewModel.isNewList) {
                fieldListAdapter?.notifyDataSetChanged()
                fields_list?.scrollToPosition(0)
                pushLoginViewModel.isNewList = false
            }
            setActionLayout(pushLoginViewModel)
            setAccessAndBenefits(pushLoginViewModel)
        })

        // Refresh the changed range of rows whenever the view model reports it
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                pushLoginViewModel.refreshPos.collect {
                    val start = it.first
                    val end = it.second
                    // The confirmation page view is sent only while the pushConfirm form is
                    // showing and its list is still flagged as new.
                    if(pushLoginViewModel.currentFormView == "pushConfirm" && pushLoginViewModel.isNewList){
                        trackPushLoginConfirmationPageView()
                    }

                    // Posting defers the adapter update to the RecyclerView's message queue rather
                    // than running it inside the collector.
                    fields_list?.post {
                        if (start >= 0 && end >= 0) {
                            if (start == end) {
                                fieldListAdapter?.notifyItemChanged(start)
                            } else {
                                // For a pair (2, 5), rows 3 to 5 are refreshed (count 3), and row
                                // 2 itself is not; a pair (4, 4) refreshes only row 4, and any
                                // negative value redraws the whole list.
                                fieldListAdapter?.notifyItemRangeChanged(start + 1, end - start)
                            }
                        }else{
                            fieldListAdapter?.notifyDataSetChanged()
                        }
                    }
                }
            }
        }

        pushLoginViewModel.networkState.observe(viewLifecycleOwner, Observer {
            when (it.status) {
                Status.SUCCESS,
                Status.FAILED -> {
                    progress_bar?.setVisible(false)
                    // This is cleared on both success and failure, so the form can be submitted
                    // again after an error.
                    pushLoginViewModel.isFormSubmissionUnderProgress = false
                    if (it.status == Status.FAILED) errorSnackBar = it.showSnackBar(progress_bar)
                }
                Status.RUNNING_LOADING -> progress_bar?.setVisible(true)
                else -> {}
            }
        })
        // The safe cast yields null when the host is another activity, and then the toolbar is
        // left alone.
        val ab = (activity as? BaseAuthenticationActivity)?.toolbar
        ab?.setVisible(true)
    }

    override fun onResume() {
        super.onResume()

        trackPushLoginPageView()

        // A prior SUCCESS keeps the loaded list on resume. Otherwise the list is marked new and
        // pushLogin metadata is fetched again, which drives displayFields.
        if (pushLoginViewModel.networkState.value?.status != Status.SUCCESS) {
            pushLoginViewModel.isNewList = true
            pushLoginViewModel.getRegMetaData(context,"pushLogin")
        }
    }

    internal fun trackPushLoginConfirmationPageView() {

        activity?.baseAuthenticationActivity()?.sendOmniturePageViewCall(OmnitureManager.createOmniturePageViewCall(
            mutableListOf("login", "sso", "loginwopdsubmit"), "reg-login-pushlogin", "send"))
    }

    private fun trackPushLoginPageView(){
        activity?.baseAuthenticationActivity()?.sendOmniturePageViewCall(OmnitureManager.createOmniturePageViewCall(
            mutableListOf("login", "sso", "loginwopd"), "reg-login", "loginpush"))
    }

    companion object {
        /**
         * Exposes the factory as a static method to Java callers.
         */
        @JvmStatic
        fun newInstance() = PushLoginFragment()
    }
}
