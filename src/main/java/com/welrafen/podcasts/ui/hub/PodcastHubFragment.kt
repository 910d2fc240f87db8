/*
 * Builds the podcast hub screen. It inflates a RecyclerView, attaches a PodcastHubAdapter built
 * around the topic-filter view model, and fills that adapter from the hub view model's item flow,
 * with a progress bar that follows the network state. Both view models come from the host activity
 * when it implements PodcastDatabaseProvider; otherwise those steps are skipped through null-safe
 * calls. onViewCreated must build the adapter before attaching it, and onResume and onPause push
 * RESUME and PAUSE into the adapter's hubState. This fragment is also the adapter's listener: it
 * handles subscribe toggles, topic filtering and navigation, and sends analytics actions through
 * PodcastOmnitureHelper.
 */
package com.welrafen.podcasts.ui.hub

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.welrafen.podcasts.R
import com.welrafen.podcasts.api.NetworkState
import com.welrafen.podcasts.api.Status
import com.welrafen.podcasts.database.PodcastShowRow
import com.welrafen.podcasts.listeners.PodcastDatabaseProvider
import com.welrafen.podcasts.listeners.PodcastShowFilterByTopicListener
import com.welrafen.podcasts.modelkt.PodcastHubState
import com.welrafen.podcasts.modelkt.PodcastShowModel
import com.welrafen.podcasts.modelpojo.PodcastFilterTopic
import com.welrafen.podcasts.ui.base.PodcastBaseFragment
import com.welrafen.podcasts.ui.episode.allEpisodes.PodcastAllEpisodesActivity
import com.welrafen.podcasts.ui.show.AllPodcastsActivity
import com.welrafen.podcasts.ui.show.showDetail.PodcastShowDetailsActivity
import com.welrafen.podcasts.ui.show.viewAllShows.PodcastViewAllShowActivity
import com.welrafen.podcasts.ui.subscribed.PodcastSubscriptionViewModel
import com.welrafen.podcasts.ui.subscribed.PodcastSubscriptionViewModelFactory
import com.welrafen.podcasts.ui.subscribed.SubscribedPodcastsActivity
import com.welrafen.podcasts.ui.topic.PodcastFilterShowsByTopicViewModel
import com.welrafen.podcasts.util.PodcastOmnitureHelper
import com.welrafen.podcasts.util.PodcastRedirectHelper

class PodcastHubFragment : PodcastBaseFragment(), PodcastShowFilterByTopicListener,
    PodcastFilterShowsByTopicViewModel.ApiCall {
    /**
     * Created in initAdapter through its factory, and only when the fragment has an activity;
     * subscribe and unsubscribe calls go through it.
     */
    var podcastSubscriptionViewModel: PodcastSubscriptionViewModel? = null
    private var progress_bar: ProgressBar? = null
    /**
     * Set only by newInstance, so it is null after the system recreates the fragment;
     * onViewAllTopics then falls back to the activity.
     */
    private var topicViewAllHandler: TopicViewAllHandler? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_podcast_list, container, false)
        val podcastEpisodesList = view.findViewById<RecyclerView>(R.id.podcast_episodes_list)
        // Stored so that initView, which runs later from onViewCreated, can attach the adapter and
        // layout manager to the same list.
        this.podcastEpisodesList = podcastEpisodesList
        return view
    }

    private var podcastHubAdapter: PodcastHubAdapter? = null
    private var podcastFilterShowsByTopicViewModel: PodcastFilterShowsByTopicViewModel? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progress_bar = view.findViewById(R.id.progress_bar)
        // initAdapter must run before initView, because initView hands podcastHubAdapter to the
        // list; in the other order the list would keep a null adapter.
        initAdapter()
        initView()
        setupObservers()

        val dbProvider: PodcastDatabaseProvider? = getDBProvider()
        // The deep link and its AUTO_PLAY flag come from the host activity's intent; AUTO_PLAY is
        // false when there is no activity or no such extra.
        val deepLinkUri: String? = activity?.intent?.getStringExtra("deepLinkUri")
        if (deepLinkUri != null) {
            PodcastRedirectHelper.processDeeplink(
                requireActivity(),
                dbProvider,
                activity?.intent?.getStringExtra("deepLinkUri"),
                activity?.intent?.getBooleanExtra("AUTO_PLAY", false)
                    ?: false
            )
        }

        val podcastHubViewModel: PodcastHubViewModel? = dbProvider?.getPodcastHubViewModel()
        // Starts a load each time the view is created; its progress is reported through
        // networkState, which setupObservers already watches.
        podcastHubViewModel?.refreshData(context)

        getDBProvider()?.getPodcastHubViewModel()?.requestBrandAlertAndManLayerAd(requireActivity())
    }

    private fun initAdapter() {
        // Null when the host is not a PodcastDatabaseProvider, and then no adapter is created
        // below.
        podcastFilterShowsByTopicViewModel =
            getDBProvider()?.getPodcastFilterByTopicViewModel()

        podcastSubscriptionViewModel = activity?.let {
            PodcastSubscriptionViewModelFactory(it).create(PodcastSubscriptionViewModel::class.java)
        }

        podcastFilterShowsByTopicViewModel?.let {
            // The lambda sends "view all" labels to onViewAllClicked, and passing this makes the
            // fragment the adapter's listener for topic, show and subscribe events.
            podcastHubAdapter = PodcastHubAdapter(it, onViewAllClicked = { itemLabel ->
                onViewAllClicked(itemLabel)
            }, this
            )
        }
        // Registers this fragment as the view model's ApiCall, so the view model can call back
        // into getShowsBySpecialty.
        podcastFilterShowsByTopicViewModel?.setUpApiCall(this)
    }

    private fun initView() {
        val podcastEpisodesList = this.podcastEpisodesList
        podcastEpisodesList.adapter = podcastHubAdapter
        podcastEpisodesList.layoutManager = LinearLayoutManager(activity)
        // Stays visible until the networkState observer reports a status other than RUNNING.
        progress_bar?.visibility = View.VISIBLE
        // Disable change animations, then drop the item animator altogether.
        (podcastEpisodesList.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // With no item animator, lists sent through submitList change without animation.
        podcastEpisodesList.itemAnimator = null
    }

    override fun onResume() {
        super.onResume()
        if (activity is PodcastHubActivity) {
            (activity as PodcastHubActivity).setToolbarTitle(getString(R.string.podcasts_title))
            (activity as PodcastHubActivity).showHideSavedIcon(true)
        }
        // Marks the adapter as used from the hub; hubState is a state holder that the adapter can
        // react to on resume and pause.
        podcastHubAdapter?.calledFrom = "hub"
        podcastHubAdapter?.hubState?.value = PodcastHubState.RESUME
        val dbProvider: PodcastDatabaseProvider? = getDBProvider()
        val podcastHubViewModel = dbProvider?.getPodcastHubViewModel()
        // Retries only after a failed load, so a load that is running or finished is not started
        // again on every resume.
        if (podcastHubViewModel?.networkState?.value?.status == Status.FAILED) {
            podcastHubViewModel.refreshData(context)
        }
        // Reloads the topic shows and the user's subscriptions on each resume, so changes made on
        // other screens are shown when the user returns.
        context?.let { podcastFilterShowsByTopicViewModel?.getShowsBySpecialty(it) }
        activity?.let { podcastFilterShowsByTopicViewModel?.getSubscribedShowsByUser(it) }
    }

    override fun onPause() {
        super.onPause()
        podcastHubAdapter?.hubState?.value = PodcastHubState.PAUSE
    }

    private fun setupObservers() {

        val dbProvider: PodcastDatabaseProvider? = getDBProvider()
        val podcastHubViewModel: PodcastHubViewModel? = dbProvider?.getPodcastHubViewModel()

        // asLiveData is observed with viewLifecycleOwner, so each list from the hub flow reaches
        // the adapter only while the view exists, and the flow is requested again each time the
        // view is rebuilt.
        podcastHubViewModel?.getHubItemsFlow(context)?.asLiveData()?.observe(viewLifecycleOwner) {
            if (podcastHubAdapter != null) {
                podcastHubAdapter?.submitList(it)
            }
        }

        podcastHubViewModel?.networkState?.observe(
            viewLifecycleOwner
        ) { state: NetworkState ->
            when (state.status) {
                Status.RUNNING -> {
                    progress_bar?.visibility = View.VISIBLE
                }

                Status.FAILED -> {
                    progress_bar?.visibility = View.GONE
                    state.showSnackBar(progress_bar)
                }

                else -> progress_bar?.visibility = View.GONE
            }
        }
    }

    private fun getDBProvider(): PodcastDatabaseProvider? {
        // Safe cast: null while detached or when the activity does not implement
        // PodcastDatabaseProvider; every caller copes with null.
        return activity as? PodcastDatabaseProvider
    }

    private fun onViewAllClicked(itemLabel: String?) {
        // The label is matched against localized strings, so the adapter must pass the same text,
        // such as the your_shows string, which opens subscriptions; a label that matches none of
        // the three does nothing.
        when (itemLabel) {
            requireContext().getString(R.string.all_shows) -> {
                openAllShows()
            }

            requireContext().getString(R.string.your_shows) -> {
                openSubscriptionShows()
            }

            requireContext().getString(R.string.latest_releases) -> {
                // Passes null as the second argument.
                PodcastAllEpisodesActivity.start(requireContext(), null)
            }
        }
    }

    private fun openAllShows() {
        PodcastOmnitureHelper().markDeferredOmnitureAction(
            "hub", "tap"
        )
        AllPodcastsActivity.start(requireContext())
    }

    private fun openSubscriptionShows() {
        PodcastOmnitureHelper().markDeferredOmnitureAction(
            "view-subscriptions", "tap"
        )
        SubscribedPodcastsActivity.start(requireContext())
    }

    fun setTopicHandler(topicViewAllHandler: TopicViewAllHandler) {
        this.topicViewAllHandler = topicViewAllHandler
    }

    /**
     * Uses the stored handler first and the activity second; when neither is a handler, the tap is
     * ignored.
     */
    override fun onViewAllTopics() {
        (topicViewAllHandler ?: activity as? TopicViewAllHandler)?.onViewAllTopics()
    }

    override fun onViewAllShows() {
        PodcastOmnitureHelper().markDeferredOmnitureAction(
            "podfilter", "viewallshows",
            podcastFilterShowsByTopicViewModel?.getTopicsOmnitureData()
        )
        // Finds the first topic marked selected across all rows of mSpecialtyTopics; when none is
        // selected, null is passed to the activity.
        podcastFilterShowsByTopicViewModel?.let {
            val topic =
                it.mSpecialtyTopics.value.flatten().firstOrNull { it.isSelected }
            PodcastViewAllShowActivity.start(requireContext(), topic)
        }
    }

    private fun onViewAllSelectedShowByTopic() {
    }

    override fun onFilterTopicClicked(podcastFilterTopic: PodcastFilterTopic) {
        context?.let {
            // Needs a context; the analytics call below runs even when there is none.
            podcastFilterShowsByTopicViewModel?.filterSelected(
                it,
                podcastFilterTopic
            )
        }
        PodcastOmnitureHelper().sendOmnitureActionCall(
            "podfilter",
            "changetopic",
            null,
            podcastFilterShowsByTopicViewModel?.getTopicsOmnitureData(podcastFilterTopic)
        )
    }

    override fun onSubscribeClicked(podcastShow: PodcastShowModel, listState: MutableState<LazyListState>) {
        // Toggles the subscription: it sends the request, updates the filter view model's
        // subscriptions set, flips the model's flag and logs the matching action, subscribing or
        // unsubscribing.
        if (podcastShow.isUserSubscribed) {
            activity?.let {
                podcastSubscriptionViewModel?.unsubscribeShow(
                    it,
                    podcastShow.id
                )
            }
            podcastFilterShowsByTopicViewModel?.subscriptions?.remove(podcastShow.id)
            podcastShow.isUserSubscribed = false
            PodcastOmnitureHelper().sendOmnitureActionCall(
                "podfilter", "podunsub",
                null, podcastFilterShowsByTopicViewModel?.getTopicsOmnitureData()
            )
        } else {
            activity?.let {
                podcastSubscriptionViewModel?.subscribeShow(
                    it,
                    podcastShow.id
                )
            }
            podcastFilterShowsByTopicViewModel?.subscriptions?.add(podcastShow.id)
            podcastShow.isUserSubscribed = true
            PodcastOmnitureHelper().sendOmnitureActionCall(
                "podfilter", "subshow",
                null, podcastFilterShowsByTopicViewModel?.getTopicsOmnitureData()
            )
        }
        // Keeps the current LazyListState in the filter view model.
        podcastFilterShowsByTopicViewModel?.listState = listState.value
    }

    override fun onShowFilteredBySpecialityClicked(podcastShow: PodcastShowModel) {
        PodcastOmnitureHelper().markDeferredOmnitureAction(
            "podfilter",
            "show",
            podcastFilterShowsByTopicViewModel?.getTopicsOmnitureData()
        )
        context?.let {
            // Copies the show model into a PodcastShowRow, which is the type the details screen
            // takes.
            PodcastShowDetailsActivity.start(
                it, PodcastShowRow(
                    id = podcastShow.id,
                    title = podcastShow.title,
                    url = podcastShow.url,
                    description = podcastShow.description,
                    author = podcastShow.author,
                    image = podcastShow.image,
                    pubDateUtc = podcastShow.pubDateUtc,
                    index = podcastShow.index
                )
            )
        }
    }

    override fun onTopicsSwiped() {
        PodcastOmnitureHelper().sendOmnitureActionCall(
            "podfilter",
            "scrolltopic"
        )
    }

    override fun onShowsSwiped() {
        PodcastOmnitureHelper().sendOmnitureActionCall(
            "podfilter", "scrollshow", null, podcastFilterShowsByTopicViewModel?.getTopicsOmnitureData()
        )
    }

    /**
     * ApiCall callback from the filter view model, which reloads shows for the specialty id
     * currently returned by getSelectedSpecialtyId.
     */
    override fun getShowsBySpecialty() {
        context?.let { podcastFilterShowsByTopicViewModel?.getShowsBySpecialty(it, PodcastFilterShowsByTopicViewModel.getSelectedSpecialtyId()) }
    }

    companion object {
        /**
         * The handler is kept in a field, not in the arguments Bundle. A fragment the system
         * recreates has none, and onViewAllTopics then uses its activity if it is a handler.
         */
        fun newInstance(topicViewAllHandler: TopicViewAllHandler): PodcastHubFragment {
            val podCastFrag = PodcastHubFragment()
            podCastFrag.setTopicHandler(topicViewAllHandler)
            return podCastFrag
        }

    }
}
