/*
 * Shows the forgot-password form as a RecyclerView of fields driven by a ForgotPasswordViewModel
 * shared with the host activity. The fields LiveData swaps the adapter's items, and the refreshPos
 * flow sends index pairs for narrower item refreshes. The networkState LiveData switches the
 * progress bar and can show an error snackbar. onResume and onPause report visibility to the
 * model, so they always come in pairs.
 */
package com.welrafen.registration.view.fragments

import android.app.Activity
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
import com.welrafen.registration.util.changeStatusBarColor
import com.welrafen.registration.util.setVisible
import com.welrafen.registration.view.activities.BaseAuthenticationActivity
import com.welrafen.registration.view.adapters.AuthFieldListAdapter
import com.welrafen.registration.viewmodel.ForgotPasswordViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * A simple [Fragment] subclass.
 * Use the [ForgotPasswordFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ForgotPasswordFragment : BaseRegFormFragment() {

    /**
     * Stays null until onViewCreated finds it; every later use goes through a safe call.
     */
    var fields_list: RecyclerView? = null
    private var progress_bar: ProgressBar? = null

    var fieldListAdapter: AuthFieldListAdapter? = null
    /**
     * Scoped to the activity, so this model's state outlives the fragment's view and is shared
     * with anything else using the same activity.
     */
    val forgotPasswordModel : ForgotPasswordViewModel by activityViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_fields, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fields_list = view.findViewById(R.id.fields_list)
        progress_bar = view.findViewById(R.id.progress_bar)
        // The status bar is recoloured only when the host is a BaseAuthenticationActivity; other
        // hosts keep their own colour.
        if ( host is BaseAuthenticationActivity) {
            (host as Activity).changeStatusBarColor(R.color.wbmd_reg_status_bar)
        }

        // The adapter is built only while attached to an activity; otherwise later adapter calls
        // are skipped by their safe calls.
        activity?.let {
            fieldListAdapter = AuthFieldListAdapter(
                it,
                "FORGOTPASS",
                forgotPasswordModel
            )
            fields_list?.let {recyclerView ->
                recyclerView.adapter = fieldListAdapter
                // Here `it` is the activity from the outer let, because the inner lambda names its
                // parameter recyclerView.
                recyclerView.layoutManager = LinearLayoutManager(it)
            }
        }

        // Items are replaced on every emission. A full redraw and scroll to the top happen only
        // when isNewList is set. The flag is then cleared so later emissions of the same list rely
        // on refreshPos instead.
        forgotPasswordModel.displayFields.observe(this.viewLifecycleOwner, Observer {
            fieldListAdapter?.fieldItems = it
            if (forgotPasswordModel.isNewList) {
                fieldListAdapter?.notifyDataSetChanged()
                fields_list?.scrollToPosition(0)
                forgotPasswordModel.isNewList = false
            }
            setActionLayout(forgotPasswordModel)
            setAccessAndBenefits(forgotPasswordModel)
        })

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED, and starts again from a
            // fresh collect after each restart.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                forgotPasswordModel.refreshPos.collect { pair ->
                    if ((activity is BaseAuthenticationActivity) && forgotPasswordModel.currentFormView == "forgotConfirm") {
                        (activity as BaseAuthenticationActivity).sendOmniturePageViewCall(
                            OmnitureManager.createOmniturePageViewCall(
                                arrayOf("login", "sso", "getlogin","forgotpassword").toMutableList()
                            )
                        )
                    }

                    // Posting queues the adapter update on the list's message queue instead of
                    // running it inside the collector.
                    fields_list?.post {
                        val start = pair.first
                        val end = pair.second
                        // With (3,3), only item 3 is refreshed. With (2,5), items 3 to 5 are
                        // refreshed, since start is left out. Any negative value refreshes
                        // everything.
                        if (start >= 0 && end >= 0) {
                            if (start == end) {
                                fieldListAdapter?.notifyItemChanged(pair.first)
                            } else {
                                fieldListAdapter?.notifyItemRangeChanged(
                                    pair.first + 1,
                                    pair.second - pair.first
                                )
                            }
                        } else {
                            fieldListAdapter?.notifyDataSetChanged()
                        }
                    }
                }
            }
        }



        forgotPasswordModel.networkState.observe(viewLifecycleOwner, Observer { networkResource ->
            if (networkResource.status == Status.SUCCESS || networkResource.status == Status.FAILED) {
                progress_bar?.let { it.setVisible(false) }
                forgotPasswordModel.isFormSubmissionUnderProgress = false
                if ((networkResource.status == Status.FAILED)) {
                    // The snackbar is anchored on the progress bar and kept in errorSnackBar.
                    val errorSnackbar = networkResource.showSnackBar(progress_bar)
                    errorSnackBar = errorSnackbar
                }
            } else if (networkResource.status == Status.RUNNING_LOADING) {
                progress_bar?.let { it.setVisible(true) }
            }
        })

        if ( activity is BaseAuthenticationActivity ) {
            (activity as BaseAuthenticationActivity).toolbar.setVisible(true)
        }
    }

    companion object {
        /**
         * Creates a new instance of this fragment.
         *
         * @return A new instance of fragment ForgotPasswordFragment.
         */
        @JvmStatic
        fun newInstance(): ForgotPasswordFragment{
            return ForgotPasswordFragment()
        }
    }

    override fun onResume() {
        super.onResume()
        // Sends the "fgpd" page view, then reports the view visible. onPause reports it hidden
        // again.
        if ( activity is BaseAuthenticationActivity ) {
            (activity as BaseAuthenticationActivity).sendOmniturePageViewCall(
                OmnitureManager.createOmniturePageViewCall(
                    arrayOf("login", "sso", "getlogin","fgpd").toMutableList()
                )
            )
        }

        forgotPasswordModel.onViewDidLoaded(true,context)
    }
    override fun onPause() {
        super.onPause()
        forgotPasswordModel.onViewDidLoaded(false,context)
    }
}
