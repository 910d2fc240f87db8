/*
 * Shows a podcast show and its episode list, fed by view model LiveData that is observed once the
 * view exists. Each resume refetches the show from the API. It also clears a flag so that the
 * network gate campaign service is requested at most once per resume, using the first episode that
 * has a non-blank raltelor article id. The API episode is appended to the shared
 * `PodcastUtil.podcastList`, replacing its own earlier entry, and removed again in `onDestroy`.
 * The fragment registers itself as the process-wide network gate data receiver, and a received
 * payload triggers a page-view call.
 */
package com.welrafen.podcasts.ui.show.showDetail

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.welrafen.ads.manager.IAdListener
import com.welrafen.ads.model.AdContainer
import com.welrafen.podcasts.R
import com.welrafen.podcasts.ads.PodcastAdParamsBuilder
import com.welrafen.podcasts.api.Status
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.databinding.FragmentShowDetailsBinding
import com.welrafen.podcasts.listeners.NetworkGateDataReceiverListener
import com.welrafen.podcasts.ui.base.PodcastBaseFragment
import com.welrafen.podcasts.util.PodcastOmnitureHelper
import com.welrafen.podcasts.util.PodcastUtil
import com.welrafen.podcasts.util.loadAd

class PodcastShowDetailsFragment : PodcastBaseFragment(), NetworkGateDataReceiverListener {

    private var _binding: FragmentShowDetailsBinding? = null
    /**
     * Assigned in `onAttach` only when an activity is present; later lifecycle methods depend on
     * that assignment.
     */
    lateinit var viewModel: PodcastShowDetailsViewModel
    /**
     * Set true when the inline ad request starts, and never reset here, so each fragment instance
     * requests ads at most once.
     */
    private var _isLoadingAd = false
    lateinit var showDetailsAdapter: PodcastShowsDetailsAdapter
    private var progress_bar: ProgressBar? = null
    /**
     * Shared by both observers so that only one of them sends the network gate request per resume.
     */
    private var ngServiceRequested: Boolean = false
    /**
     * Marks that this fragment appended an episode to the shared list, so the next emission
     * replaces it instead of adding another.
     */
    private var apiEpisodeAdded: Boolean = false

    // This property is only valid between onCreateView and onDestroyView.
    private val binding
        get() = _binding
            ?: throw IllegalStateException("View binding is only valid between onCreateView and onDestroyView")

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.let {
            // Scoped to this fragment, not the activity, although the factory receives the
            // activity.
            viewModel = ViewModelProvider(
                owner = this,
                factory = PodcastShowDetailsViewModel.PodcastShowDetailsViewModelFactory(it)
            ).get(PodcastShowDetailsViewModel::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context?.apply {
            // Hands over the activity intent, which carries the "podcastShow" extra.
            viewModel.setPodcastShow(activity?.intent)
        }
        PodcastUtil.networkGateDataReseiverListener = this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentShowDetailsBinding.inflate(inflater)
        // Must be set before `setupRecyclerView`, which attaches the adapter to it.
        podcastEpisodesList = binding.showEpisodes
        showDetailsAdapter = PodcastShowsDetailsAdapter(requireContext(), null)
        setupRecyclerView()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Kept separately as the anchor view for the failure snackbar.
        progress_bar = view.findViewById(R.id.progress_bar)
        observeShowEpisodes()
        observePodcastShowDetails()
        observeNetworkState()
        observeApiEpisode()
    }

    private fun observeApiEpisode() {
        viewModel.apiEpisode.observe(
            viewLifecycleOwner,
            Observer { item ->
                if (apiEpisodeAdded && PodcastUtil.podcastList.isNotEmpty()) {
                    PodcastUtil.podcastList.removeAt(PodcastUtil.podcastList.lastIndex)
                }
                // A null emission throws here.
                PodcastUtil.podcastList.add(item!!)
                apiEpisodeAdded = true
                // If the episode has a raltelor article id, request the network gate campaign service once
                if (item.raltelorArticleId != null && !item.raltelorArticleId.isNullOrBlank() &&
                    PodcastUtil.networkGateCampaignServiceListener != null && !ngServiceRequested
                ) {
                    PodcastUtil.networkGateCampaignServiceListener?.requestNetworkGateCampaignService(item.raltelorArticleId)
                    ngServiceRequested = true
                }
            }
        )
    }

    override fun onResume() {
        // Cleared before the refetch so that the episodes or API episode arriving next can request
        // the campaign service again.
        ngServiceRequested = false
        super.onResume()
        viewModel.getShowDetailsWithEpisodesFromApi(requireContext())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun observeShowEpisodes() {
        viewModel.showDetailEpisodes.observe(viewLifecycleOwner) {
            // Only the first episode with a non-blank article id is used. It drives both the
            // network gate request and the ads; if there is none, neither happens.
            val episode = it?.firstOrNull { profile ->
                !profile.raltelorArticleId.isNullOrBlank()
            }

            episode?.let {
                if (it.raltelorArticleId != null && !ngServiceRequested &&
                    PodcastUtil.networkGateCampaignServiceListener != null
                ) {
                    PodcastUtil.networkGateCampaignServiceListener?.requestNetworkGateCampaignService(it.raltelorArticleId)
                    ngServiceRequested = true
                }
            }

            // A null list throws here.
            showDetailsAdapter.submitItems(it!!)

            // The brand alert request does not set `_isLoadingAd`, and the inline request does. A
            // later emission may therefore repeat the brand alert request until an inline request
            // has started.
            if (PodcastUtil.isAdsEnabled) {
                episode?.let { ep ->
                    requestBrandAlertAd(ep)
                }

                episode?.let { ep ->
                    requestInlineAd(ep)
                }
            }
        }
    }

    private fun observePodcastShowDetails() {
        viewModel.podcastShow.observe(viewLifecycleOwner, { show ->
            show?.let {
                showDetailsAdapter.setPodcastShowRow(it)
            }
        })
    }

    private fun observeNetworkState() {
        viewModel.networkState.observe(
            viewLifecycleOwner,
            Observer {
                when (it.status) {
                    Status.RUNNING -> {
                        binding.progressBar.visibility = View.VISIBLE
                    }

                    Status.SUCCESS -> {
                        binding.progressBar.visibility = View.GONE
                    }
                    Status.FAILED -> {
                        binding.progressBar.visibility = View.GONE
                        // The snackbar appears only when nothing is shown yet. A failed refresh
                        // over existing items stays silent.
                        if (showDetailsAdapter.itemCount == 0) {
                            it.showSnackBar(progress_bar)
                        }
                    }
                }
            }
        )
    }

    private fun setupRecyclerView() {
        podcastEpisodesList.adapter = showDetailsAdapter
        podcastEpisodesList.layoutManager = LinearLayoutManager(requireContext())
    }

    private fun requestBrandAlertAd(podcastEpisodeRow: PodcastEpisodeRow) {
        if (_isLoadingAd) {
            return
        }
        viewModel.requestBrandAlertAndManLayerAd(requireActivity(), podcastEpisodeRow)
    }

    private fun requestInlineAd(podcastEpisodeRow: PodcastEpisodeRow) {
        if (_isLoadingAd) {
            return
        }
        activity?.let {
            _isLoadingAd = true
            it.loadAd(
                PodcastAdParamsBuilder.podcastShowOrEpisodeDetailsScreenInlineAd(
                    podcastEpisodeRow,
                    false
                ),
                object : IAdListener {
                    override fun onAdLoaded(adContainer: AdContainer) {
                        // Swapping the container changes the row layout, so every row is rebound.
                        showDetailsAdapter.adContainer = adContainer
                        showDetailsAdapter.notifyDataSetChanged()
                    }

                    override fun onAdFailed(adContainer: AdContainer, errorCode: Int) {
                        // Failure is only logged. `_isLoadingAd` stays true, so no retry follows.
                        Log.d("onAdLoadFailed", errorCode.toString())
                    }
                }
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The identity check leaves alone a receiver registered later by another instance.
        if (PodcastUtil.networkGateDataReseiverListener === this) {
            PodcastUtil.networkGateDataReseiverListener = null
        }
        // Removes the API episode this fragment appended, for example [a, E] becomes [a].
        if (viewModel.apiEpisode.value != null && PodcastUtil.podcastList.isNotEmpty()) {
            PodcastUtil.podcastList.removeAt(PodcastUtil.podcastList.lastIndex)
        }
    }

    companion object {
        fun newInstance() = PodcastShowDetailsFragment()
    }

    /**
     * Stores the payload globally and reports a page view for "podcast-show/" plus the show id,
     * for example "podcast-show/42". If the show has not loaded yet, the suffix is "null".
     */
    override fun onNetworkGateDataReceived(omnitureContentData: HashMap<String, Any>?) {
        PodcastUtil.networkGateData = omnitureContentData
        val omniUrl = "podcast-show/" + (viewModel.podcastShow.value?.id).toString()
        val omnitureHelper = PodcastOmnitureHelper()
        omnitureHelper.sendOmniturePageViewCallWithDeferredAction(
            omniUrl,
            null,
            null,
            omnitureContentData,
            pvid
        )
    }
}
