/*
 * Shows the profile list in a RecyclerView that reuses a table-of-contents layout binding, driven
 * by the activity-scoped ProfileViewModel. onCreate obtains the view model, onCreateView inflates
 * the layout and reshapes the list view, and onActivityCreated wires the adapter and the two
 * LiveData observers. Every onResume asks the view model to refresh. A failed state shows an
 * indefinite snackbar whose retry action repeats the same request. View references are cleared in
 * onDestroyView, while the view model outlives the view.
 */
package com.raltelor.android.profile.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.raltelor.android.R
import com.raltelor.android.solraren.SolraRenManager
import com.raltelor.android.databinding.ClrefTocFragmentBinding
import com.raltelor.android.landingfeed.repository.Status
import com.raltelor.android.profile.ProfileViewModel
import com.raltelor.android.util.RaltelorException
import com.welrafen.registration.util.setVisible

/**
 * A [Fragment] for Profile Feature
 */
class ProfileFragment: Fragment() {

    private var profileViewModel: ProfileViewModel? = null
    private var profileListAdapter: ProfileListAdapter? = null
    private var profileListView: RecyclerView? = null
    private var progressBar: View? = null
    private var mNoNetworkException: RaltelorException? = null
    private var binding: ClrefTocFragmentBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            // Scoping to the activity gives this fragment the activity's ProfileViewModel
            // instance, so the last posted list survives recreation of the view.
            profileViewModel = ViewModelProvider(it)[ProfileViewModel::class.java]
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ClrefTocFragmentBinding.inflate(inflater, container, false).apply {
            root?.setBackgroundResource(R.color.backcolor)
        }
        binding?.articleSections?.apply {
            visibility = View.VISIBLE
            // Stretches the list to fill its parent, with the dimen_10dp margin on every side.
            layoutParams = (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
                val margin = resources.getDimensionPixelSize(R.dimen.dimen_10dp)
                setMargins(margin, margin, margin, margin)
            }
        }
        profileListView = binding?.articleSections
        progressBar = binding?.progress
        //Content Square code to mask Full View Screen
        if (binding?.root != null) {
            // Masks the whole profile screen in SolraRen recordings.
            SolraRenManager.maskView(binding!!.root)
        }
        return binding?.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        setupObservers()
    }

    private fun initView() {
        // The adapter starts with no items, and rows arrive through the dataList observer.
        profileListAdapter = ProfileListAdapter(null)
        profileListView?.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = profileListAdapter
        }
    }

    /**
     * Setup observers for [profileListView]
     */
    private fun setupObservers() {
        profileViewModel?.apply {

            // viewLifecycleOwner ties both observers to the view, so they stop at onDestroyView
            // and are added again when the view is recreated.
            dataList.observe(viewLifecycleOwner) {
                profileListAdapter?.setItems(it)
            }

            // Any earlier snackbar is dismissed on each new state, so a LOADING or LOADED state
            // clears a previous error.
            networkState.observe(viewLifecycleOwner) { state ->
                mNoNetworkException?.dismissSnackBar()

                // The progress bar shows only while the status is RUNNING and is hidden for every
                // other status.
                state?.status?.let { progressStatus ->
                    progressBar?.setVisible(progressStatus == Status.RUNNING)
                }

                if (state?.status == Status.FAILED) {
                    // A new exception object replaces the previous one, so later dismiss calls act
                    // on the snackbar shown last.
                    mNoNetworkException = RaltelorException(state.msg)
                    mNoNetworkException?.apply {
                        showSnackBar(view,
                            Snackbar.LENGTH_INDEFINITE,
                            view?.resources?.getString(R.string.retry)) {
                            // Retry runs the full load again, which posts a fresh state to this
                            // same observer.
                            profileViewModel?.updateProfileListData(activity)
                            mNoNetworkException?.dismissSnackBar()
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        mNoNetworkException?.dismissSnackBar()
        // Refreshing on every resume means a profile stored while the screen was away appears on
        // return; the cached path makes no network call.
        profileViewModel?.updateProfileListData(activity)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // These are cleared so the fragment keeps no views once its view is gone, and the adapter
        // is recreated in initView.
        profileListView = null
        progressBar = null
        binding = null
    }
}
