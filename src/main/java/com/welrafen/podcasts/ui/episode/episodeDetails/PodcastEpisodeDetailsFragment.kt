/*
 * Shows the details screen for one podcast episode, taken from the host activity's intent and
 * refreshed through the view model. Views are built in onCreateView, and observers and click
 * handlers are attached in onViewCreated. Each episode emission then fills the binding, sets the
 * download controls and renders the HTML description with links. It also fetches related episodes
 * and requests an inline ad, at most once per resume. State is shared through static fields on
 * PodcastUtil: the network gate listener, the encrypted user id and podcastList, which gets the
 * API episode appended and loses its last item on destroy.
 */
package com.welrafen.podcasts.ui.episode.episodeDetails

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.welrafen.podcasts.R
import com.welrafen.podcasts.api.Status
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.database.PodcastShowRow
import com.welrafen.podcasts.databinding.FragmentEpisodeDetailsBinding
import com.welrafen.podcasts.listeners.DownloadPodcastItemCallback
import com.welrafen.podcasts.listeners.NetworkGateDataReceiverListener
import com.welrafen.podcasts.ui.base.PodcastBaseFragment
import com.welrafen.podcasts.ui.contributors.PodcastAllContributorsActivity
import com.welrafen.podcasts.ui.episode.PodcastEpisodeContributorsAdapter
import com.welrafen.podcasts.ui.show.showDetail.PodcastShowDetailsActivity
import com.welrafen.podcasts.ui.transcript.PodcastTranscriptActivity
import com.welrafen.podcasts.util.DeleteDownloadedPodcastState
import com.welrafen.podcasts.util.DialogUtil
import com.welrafen.podcasts.util.PodcastOmnitureHelper
import com.welrafen.podcasts.util.PodcastUtil
import com.welrafen.podcasts.util.setDownloadedIcon

/**
 * Passed as the download callback in downloadPodcast, and registered in onCreate as the static
 * network gate receiver, so the fragment created most recently gets those calls.
 */
class PodcastEpisodeDetailsFragment: PodcastBaseFragment() , NetworkGateDataReceiverListener, DownloadPodcastItemCallback {
    lateinit var viewModel: PodcastEpisodeDetailsViewModel
    lateinit var episodeDetailsAdapter: PodcastEpisodesWithDetailsAdapter
    lateinit var adAdapter: PodcastShowInLineAdAdapter
    private lateinit var binding: FragmentEpisodeDetailsBinding
    private var podcastEpisode: PodcastEpisodeRow? = null
    private var progress_bar: ProgressBar? = null
    /**
     * Guards requestInlineAdIfNeeded so repeated episode emissions cause one ad request; onResume
     * clears it to allow one more.
     */
    private var inlineAdRequested = false
    private val podcastEpisodeContributorsAdapter = PodcastEpisodeContributorsAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A static field, so it always points at the fragment whose onCreate ran last.
        PodcastUtil.networkGateDataReseiverListener = this
        activity?.let {
            // The extra may be absent, in which case the factory gets null and the view model
            // works without an initial row.
            val podcastItem = it.intent?.getParcelableExtra<PodcastEpisodeRow>("podcast_item")
            val podcastEpisodeDetailsViewModelFactory = PodcastEpisodeDetailsViewModel.PodcastEpisodeDetailsViewModelFactory(it,podcastItem)
            // The also block runs on every onCreate, including after recreation, so a retained
            // view model is asked to refresh again.
            viewModel = ViewModelProvider(this, podcastEpisodeDetailsViewModelFactory)
                .get(PodcastEpisodeDetailsViewModel::class.java)
                .also { viewModel ->
                    viewModel.setPodcastEpisodeIfAvailable()
                    viewModel.refreshDataFromAPI(requireContext())
                }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentEpisodeDetailsBinding.inflate(inflater)
        setAdRecyclerView() //Set the ad information in the recyclerview before setting up the observers to make sure the ad object is not null
        setUpEpisodeDetailRecyclerView()
        setUpEpisodeContributorsRecyclerView()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Clears the guard so coming back to the screen requests a new ad; if the episode is not
        // loaded yet, the episode observer makes the request instead.
        inlineAdRequested = false
        viewModel.episodeLiveData?.value?.let { episode ->
            requestInlineAdIfNeeded(episode)
        }
    }

    private fun setUpObservers(){
        context
        observeEpisodeLiveData()
        observeRelatedEpisodesLiveData()
        observeNetworkState()
        observeApiEpisode()
        observeEpisodeState()
    }

    private fun observeApiEpisode() {
        // Every emission appends the episode to the shared list; onDestroy removes the last item
        // once.
        viewModel.apiEpisode.observe(viewLifecycleOwner, {
            PodcastUtil.podcastList.apply {
                add(it)
            }
        })
    }

    private fun setUpEpisodeDetailRecyclerView(){
        // Runs only while attached; the related-episodes observer later uses
        // episodeDetailsAdapter, which stays uninitialized if this block is skipped.
        context?.let {
            binding.relatedEpisodes.apply {
                layoutManager = LinearLayoutManager(requireContext())
                // Keeps the list view in podcastEpisodesList, and the adapter is attached through
                // that reference.
                podcastEpisodesList = binding.relatedEpisodes
                // At view creation the API episode has often not arrived, so the show id from the
                // intent row is the usual source.
                val showId = viewModel.apiEpisode.value?.showId ?: viewModel.episodeRow?.showId
                episodeDetailsAdapter =
                    PodcastEpisodesWithDetailsAdapter(requireContext(),viewModel.episodeRow,showId)
                podcastEpisodesList.adapter = episodeDetailsAdapter
            }
        }
    }

    private fun setAdRecyclerView() {
        context?.let {
            // adAdapter is lateinit and is used by requestInlineAd, so this must succeed before
            // any episode emission.
            binding.adLayout.layoutManager =  LinearLayoutManager(requireContext())
            adAdapter = PodcastShowInLineAdAdapter(it)
            binding.adLayout.adapter = adAdapter
        }
    }
    private fun setUpEpisodeContributorsRecyclerView(){
        binding.episodeContributors.apply {
            adapter = podcastEpisodeContributorsAdapter
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Assigned before setUpObservers, because the network state observer toggles this view.
        progress_bar = binding.progressBar
        setUpObservers()
        setUpClickListeners()
        binding.contentPlay.setOnClickListener {
            viewModel.episodeLiveData?.value?.let { podcastEpisode ->
                launchPodcastPlayerActivity(context, podcastEpisode)
            }
        }
        binding.saveBookmark.setOnClickListener {
            viewModel.episodeLiveData?.value?.let {
                PodcastUtil().saveEpisode(binding.root.context, it, 0, binding.saveBookmark)
            }
        }

        binding.downloadProgressLayout.setOnClickListener {
            // Acts only while a download for the episode's link is running; a tap then cancels it
            // and resets the screen as if the file were deleted.
            if (PodcastUtil().isPodcastDownloadInProgress(it.context,viewModel.episodeLiveData?.value?.link)){
                context?.let{
                    viewModel.episodeLiveData?.value?.let { podcastEpisode ->
                        PodcastUtil().apply {
                            val downloadId = getDownloadId(it,podcastEpisode.link)
                            // With no download id nothing is cancelled, but onPodcastDeleted still
                            // resets the flags and the button.
                            downloadId?.let { id -> cancelDownload(it,id,podcastEpisode.guid) }
                        }
                        onPodcastDeleted(it,podcastEpisode)
                    }
                }
            }
        }

        binding.episodeDownload.setOnClickListener {
            viewModel.episodeLiveData?.value?.let { podcastEpisode ->
                if (!podcastEpisode.isDownloaded) {
                    showDownloadButton(false)
                    context?.let { PodcastUtil().downloadPodcast(it, podcastEpisode, this) }
                } else {
                    it.context?.let { context ->
                        val messageToDisplay = context.getString(R.string.rem_from_download)
                        val textPositive = context.getString(R.string.rem_positive)
                        val textNegative = context.getString(R.string.rem_negative)
                        DialogUtil.showActionableDialog(context, messageToDisplay, textPositive, textNegative) {
                            // Deletion runs only when the episode has a non-null title.
                            podcastEpisode.title?.let {
                                deleteDownloadedPodcast(context, podcastEpisode)
                            }
                        }
                    }
                }
            }
        }

        binding.showLink.setOnClickListener {
            activity?.let { activity ->
                viewModel.episodeLiveData?.value?.let { episode ->
                    episode.showId?.let { showId ->
                        PodcastShowDetailsActivity.start(
                            activity,
                            PodcastShowRow(
                                showId,
                                episode.title,
                                null,
                                null,
                                null,
                                null,
                                -1L
                            )
                        )
                    }
                }
            }
        }

        // Requested once per view creation, with the host activity.
        viewModel.requestBrandAlertAndManLayerAd(requireActivity())
    }

    private fun launchPodcastPlayerActivity(context: Context?, podcastEpisode: PodcastEpisodeRow) {
        context?.let {
            PodcastUtil().launchPodcastPlayerActivity(
                it,
                podcastEpisode,
                "episode"
            )
        }

    }

    private fun setUpClickListeners() {
        binding.tvContributorsHeader.setOnClickListener {
            // Both handlers return silently when detached or when no episode is loaded, and record
            // a deferred analytics action before starting the next activity.
            val context = context ?: return@setOnClickListener
            val episode = viewModel.episodeLiveData?.value ?: return@setOnClickListener
            PodcastOmnitureHelper().markDeferredOmnitureAction("contributors-tap", "tap")
            PodcastAllContributorsActivity.start(context, episode)
        }

        binding.llTranscript.setOnClickListener {
            val context = context ?: return@setOnClickListener
            val episode = viewModel.episodeLiveData?.value ?: return@setOnClickListener
            PodcastOmnitureHelper().markDeferredOmnitureAction("view-transcript", "tap")
            PodcastTranscriptActivity.start(context, episode)
        }
    }

    private fun observeRelatedEpisodesLiveData() {
        viewModel.relatedEpisodes.observe(viewLifecycleOwner, {
            episodeDetailsAdapter.submitItems(it)
        })
    }

    private fun observeEpisodeState() {
        viewModel.fullEpisodeLoaded.observe(viewLifecycleOwner, { podcastEpisode ->
            viewModel.handleIntentExtrasForAutPlay(activity?.intent,{
                if (it && podcastEpisode != null) {
                    launchPodcastPlayerActivity(context,podcastEpisode)
                }
            })
        })
    }

    private fun observeEpisodeLiveData() {
        viewModel.episodeLiveData?.observe(viewLifecycleOwner, {
            podcastEpisode = it

            it.contributors?.let { contributors ->
                if (contributors.isNotEmpty()) {
                    podcastEpisodeContributorsAdapter.submitList(it.contributors)
                }
            }

            // Every emission fetches related episodes again; the ad request is limited by
            // inlineAdRequested.
            viewModel.fetchRelatedEpisodes()
            requestInlineAdIfNeeded(it)
            binding.apply {
                podcastEpisode = it
                // Read from a static field at each emission, so it reflects the value current at
                // that moment.
                userId = PodcastUtil.encryptedUserId
                // A progress of -1 means no download. For example, not downloaded at 40 shows the
                // progress layout with the bar at 40; downloaded, or -1, shows the button with the
                // bar at 0.
                if (!it.isDownloaded && it.downloadProgress > -1) {
                    downloadProgressBar.progress = it.downloadProgress
                    showDownloadButton(false)
                } else {
                    downloadProgressBar.progress = 0
                    showDownloadButton(true)
                }

                // A null description leaves the text empty and skips the span copy below.
                val description = it.description?.let { description ->
                    HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_LEGACY)
                }
                contentDescription.text = description
                // Must run after the text is set, because it adds web link spans to the text the
                // view currently holds. It removes the URL spans the text already had, so the
                // anchors from the HTML are set again.
                Linkify.addLinks(contentDescription, Linkify.WEB_URLS)
                (contentDescription.text as? Spannable)?.let { shown ->
                    description?.getSpans(0, description.length, URLSpan::class.java)?.forEach { span ->
                        shown.setSpan(span, description.getSpanStart(span), description.getSpanEnd(span), description.getSpanFlags(span))
                    }
                }
            }
        })
    }

    private fun observeNetworkState() {
        viewModel.networkState.observe(viewLifecycleOwner, {
            // RUNNING shows the spinner, FAILED hides it and shows a snackbar, and any other
            // status hides it and makes sure the episode observer exists.
            when (it.status) {
                Status.RUNNING -> progress_bar?.visibility = View.VISIBLE
                Status.FAILED -> {
                    progress_bar?.visibility = View.GONE
                    it.showSnackBar(progress_bar)
                }
                else -> {
                    progress_bar?.visibility = View.GONE
                    // Registers the episode observer only when episodeLiveData exists but has no
                    // observer yet; the other observers are already registered. If
                    // episodeLiveData is null, the comparison with false fails and nothing happens.
                    if (viewModel.episodeLiveData?.hasObservers() == false) {
                        observeEpisodeLiveData()
                    }
                }
            }
        })

    }

    /**
     * The download button and the progress layout are always shown one at a time.
     */
    private fun showDownloadButton(shouldShow: Boolean) {
        if (shouldShow) {
            binding.episodeDownload.visibility = View.VISIBLE
            binding.downloadProgressLayout.visibility = View.GONE
        } else {
            binding.episodeDownload.visibility = View.GONE
            binding.downloadProgressLayout.visibility = View.VISIBLE
        }
    }

    private fun deleteDownloadedPodcast(context: Context, podcastEpisode: PodcastEpisodeRow){
        // Each outcome shows a toast naming the episode title; only a successful delete resets the
        // download state and icon.
        when (PodcastUtil().deleteDownloadedPodcast(context,podcastEpisode)) {
            DeleteDownloadedPodcastState.PODCAST_DELETED -> {
                Toast.makeText(context, context.getString(R.string.podcast_deleted_success,podcastEpisode.title), Toast.LENGTH_SHORT).show()
                onPodcastDeleted(context,podcastEpisode)
            }
            DeleteDownloadedPodcastState.PODCAST_NOT_DELETED -> {
                Toast.makeText(context, context.getString(R.string.podcast_deleted_failure,podcastEpisode.title), Toast.LENGTH_SHORT).show()
            }
            DeleteDownloadedPodcastState.PODCAST_NOT_DOWNLOADED -> {
                Toast.makeText(context, context.getString(R.string.podcast_not_downloaded,podcastEpisode.title), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Shared by the delete flow and the cancel flow. It writes -1 as the progress so the episode
     * observer's check shows the button again.
     */
    private fun onPodcastDeleted(context: Context,podcastEpisode: PodcastEpisodeRow){
        podcastEpisode.apply {
            isDownloaded = false
        }
        PodcastUtil().apply {
            updateDownloadStatus(context,podcastEpisode,false)
            updateEpisodeDownloadProgress(context,podcastEpisode.guid,-1)
        }
        showDownloadButton(true)
        setDownloadedIcon(binding.episodeDownload, false)
    }

    override fun updateIconOnDownloadComplete(context: Context, podcastItem: PodcastEpisodeRow) {
        // Changes only the icon; visibility follows the next episode emission.
        setDownloadedIcon(binding.episodeDownload, true)
    }

    private fun requestInlineAdIfNeeded(episode: PodcastEpisodeRow?) {
        // Skipped once requested since the last resume, when ads are disabled, or without an
        // episode.
        if (inlineAdRequested || !PodcastUtil.isAdsEnabled || episode == null) return

        inlineAdRequested = true

        val raltelorArticleId = episode.raltelorArticleId
        // The campaign service is asked only when the loaded episode has an article id that the
        // intent row lacks, for example an empty id in the intent and a non-empty one from the
        // API, and a listener is registered.
        if (!raltelorArticleId.isNullOrEmpty() &&
            viewModel.episodeRow?.raltelorArticleId.isNullOrEmpty() &&
            PodcastUtil.networkGateCampaignServiceListener != null
        ) {
            PodcastUtil.networkGateCampaignServiceListener?.requestNetworkGateCampaignService(raltelorArticleId)
        }

        // The inline ad is requested whether or not the campaign request was made.
        requestInlineAd(episode)
    }

    private fun requestInlineAd(podcastEpisodeRow: PodcastEpisodeRow){
        adAdapter.submitItems(podcastEpisodeRow)
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.apiEpisode.value?.let {
            //the episode loaded from the api was appended to the shared podcast list
            //in observeApiEpisode, so remove that last item again
            if (PodcastUtil.podcastList.isNotEmpty()){
                // Removes only when the API episode has a value, and the emptiness check keeps
                // removeAt from throwing on an empty list.
                PodcastUtil.podcastList.removeAt(PodcastUtil.podcastList.lastIndex)
            }
        }
    }

    companion object {
        /**
         * Takes no arguments; the episode is read from the host activity's intent in onCreate.
         */
        fun newInstance() = PodcastEpisodeDetailsFragment()
    }

    override fun onNetworkGateDataReceived(omnitureContentData: HashMap<String, Any>?) {
        // Stores the data on PodcastUtil before the page view is sent.
        PodcastUtil.networkGateData = omnitureContentData
        // With a null row or guid, toString gives the text null, so the page becomes
        // podcast-episode/null.
        val guid = viewModel.episodeRow?.guid.toString()
        PodcastOmnitureHelper().sendOmniturePageViewCallWithDeferredAction(
            page = "podcast-episode/$guid",
            episodeMetaDataGuid = guid,
            additionalData = omnitureContentData,
            generatedPvid = pvid
        )
    }
}
