/*
 * Builds and drives the home screen, which has two feed tabs: a For You feed of specialty-filtered
 * content, rendered in Compose, and a feed of AI topic briefs hosted as a child fragment. View
 * models come from the activity, so they are shared with other screens in that activity, and the
 * fragment forwards UI events to them: topic and filter changes, swipe refresh, scroll pages, card
 * impressions and active-time updates. The setup order matters: onCreateView binds the toolbar,
 * tabs and Compose hosts, then onViewCreated prepares the feed view model, binds the remaining
 * views, picks the default tab and applies feature gating. onResume and onPause keep video
 * playback, tracking and analytics page-view ids in step with the lifecycle.
 */
package com.raltelor.android.homescreen.views

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.Constants
import com.raltelor.android.RaltelorApplication
import com.raltelor.android.R
import com.raltelor.android.aitopicsfeed.view.AITopicDetailActivity
import com.raltelor.android.aitopicsfeed.view.AITopicsFeedFragment
import com.raltelor.android.aitopicsfeed.viewmodel.AITopicsFeedViewModel
import com.raltelor.android.analytics.EventUtil
import com.raltelor.android.base.BaseActivity
import com.raltelor.android.base.BottomNavBaseActivity
import com.raltelor.android.solraren.SolraRenManager
import com.raltelor.android.db.model.FeedMasters
import com.raltelor.android.download.DbDependentScreenGate
import com.raltelor.android.homescreen.home_nav_tray.models.HomeScrollingState
import com.raltelor.android.homescreen.home_nav_tray.views.HomeCarouselNavFragment
import com.raltelor.android.homescreen.interfaces.IBaseLandingViewEvents
import com.raltelor.android.homescreen.util.HomePrefs
import com.raltelor.android.homescreen.viewmodel.HomeFeedViewModel
import com.raltelor.android.homescreen.viewmodel.HomeScreenViewModel
import com.raltelor.android.landingfeed.view.BaseLandingFragment
import com.raltelor.android.landingfeed.views.FeedPagedListAdapter
import com.raltelor.android.myinvites.MyInvitationsActivity
import com.raltelor.android.myinvites.MyInvitationsManager
import com.raltelor.android.onboarding.config.OnboardingPrefs
import com.raltelor.android.search.RaltelorSearchActivity
import com.raltelor.android.theme.RaltelorTheme
import com.raltelor.android.topic.ContentFilterType
import com.raltelor.android.topic.HorizontalContentFilterBar
import com.raltelor.android.topic.HorizontalSpecialitiesBar
import com.raltelor.android.topic.TopicViewModel
import com.raltelor.android.topic.TopicViewModelFactory
import com.raltelor.android.topic.api.ITopic
import com.raltelor.android.topic.view.DialogDismissListener
import com.raltelor.android.topic.view.TopicListDialogFragment
import com.raltelor.android.util.tooltip.ToolTipManagerFactory
import com.raltelor.android.util.tooltip.ToolTipViewModelManager
import com.raltelor.android.video.videotracking.VideoAnalyticsProvider
import com.welrafen.ads.compose.videopip.WBMDAdsComposeContainer
import com.welrafen.podcasts.util.setVisibility
import com.welrafen.uicomponents.components.video.VideoManager
import com.welrafen.uicomponents.components.video.VideoState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject

/**
 * Landing fragment for the home tab; it also registers itself through setOnEventListener, so the
 * base class's flow events come back to this instance.
 */
class HomeScreenFragment : BaseLandingFragment(), IBaseLandingViewEvents {
    /**
     * Scoped to the activity, so the flags it holds (raised from background, raised from a
     * monograph, expanded, skipPageView) can be set by other screens before this fragment resumes.
     */
    private lateinit var homeViewModel: HomeScreenViewModel
    /**
     * Public and scoped to the activity; the Compose feed, ad container, refresh, scroll-to-top
     * and impression flushing all go through it.
     */
    lateinit var homeFeedViewModel: HomeFeedViewModel
    /**
     * Assigned inside activity?.let in onCreateView; later code reads it without a check, so it
     * depends on the fragment being attached at view creation.
     */
    private lateinit var topicViewModel: TopicViewModel
    private lateinit var searchBar: LinearLayout
    private lateinit var profileIcon: ImageView
    private lateinit var invitationIcon: ImageView
    private lateinit var conversationalAIActionBarButton: View
    private lateinit var horizontalTopicsRow: ComposeView
    private lateinit var horizontalContentFilterBar: ComposeView
    private lateinit var invitationNotificationIndicator: View
    private lateinit var profileNotificationIndicator: View
    private lateinit var profileWrapper: FrameLayout
    private lateinit var invitationWrapper: FrameLayout
    /**
     * Created lazily on first use through HomePrefsInjector; both onCreateView and onResume call
     * clearShackedElements on it.
     */
    private val homePrefs: HomePrefs by lazy(HomePrefsInjector())
    /**
     * Resolved lazily from the Koin scope, so it is only looked up the first time a click handler
     * marks a section as explored.
     */
    private val onboardingPrefs: OnboardingPrefs by lazy { getKoinScope().get() }
    private lateinit var toolbar: Toolbar
    private lateinit var conversationalAIButtonWrapper: FrameLayout
    private lateinit var app_bar_layout: AppBarLayout
    private lateinit var tooltipManager: ToolTipViewModelManager
    /**
     * Ordered topics behind the specialities bar: For You first, then the content preference when
     * it is valid, then the user's current selections. An index chosen in the bar is used as an
     * index into this list, so the two must be rebuilt together by populateTopics.
     */
    private val selectedTopics = ArrayList<FeedMasters>()
    /**
     * Set once the conversational AI button is tapped; while it is true,
     * sendHomeScreenFeedPageView returns without sending anything.
     */
    private var isConversationalAIDisplayed = false

    /**
     * Local copy of the carousel's collapsed state. It lets handleScrolling skip repeated events
     * and lets setAppBarExpansion return early when nothing would change.
     */
    private var isNavigationCollapsed = false
    /**
     * Snapshot of the topic view model's content preference, taken each time populateTopics runs.
     */
    private var selectedContPref: FeedMasters? = null

    private lateinit var feedTabsContainer: View
    private lateinit var tabMyFeed: TextView
    private lateinit var tabAiTopics: View
    private lateinit var myFeedLayout: android.view.ViewGroup
    private lateinit var aiTopicsFeedContainer: FrameLayout
    /**
     * True when the For You tab is showing and false for the AI topics tab. The default is false
     * because onCreateView and setListeners start on the AI topics tab.
     */
    private var isMyFeedSelected: Boolean = false
    /**
     * Created on the first switch to the AI topics tab and kept afterwards, so later switches
     * reuse the same child fragment instead of replacing it.
     */
    private var aiTopicsFeedFragment: AITopicsFeedFragment? = null
    private lateinit var specialtyBarContainer: View


    /**
     * Finds the carousel child by container id. It returns null when the fragment is absent or of
     * another type, which is why every caller uses a safe call.
     */
    private fun getCarouselNavFragment(): HomeCarouselNavFragment? {
        return childFragmentManager.findFragmentById(R.id.nav_tray_fragment) as? HomeCarouselNavFragment
    }

    companion object {
        /**
         * Factory with no arguments; all state is set up in the lifecycle callbacks rather than
         * through arguments.
         */
        fun newInstance(): HomeScreenFragment {
            return HomeScreenFragment()
        }
    }

    /**
     * Inflates the layout, binds the views that onViewCreated and the tab logic rely on, and adds
     * two ComposeViews: the feed and a full-size ad overlay.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // ViewModelProvider keyed on the activity returns the same instance for every fragment in
        // that activity, so feed state outlives this fragment's view.
        homeViewModel = ViewModelProvider(requireActivity())[HomeScreenViewModel::class.java]
        homeFeedViewModel = ViewModelProvider(requireActivity())[HomeFeedViewModel::class.java]
        // rootView belongs to the base landing fragment; initializeViews and setAppBarExpansion
        // later look up views from it.
        rootView = inflater.inflate(R.layout.fragment_compose_home_screen, container, false)
        activity?.let {
            // TopicViewModel needs its own factory, while the two view models above use the
            // default one.
            topicViewModel = ViewModelProvider(it, TopicViewModelFactory())[TopicViewModel::class.java]
        }
        app_bar_layout = rootView.findViewById(R.id.app_bar_layout)
        toolbar = rootView.findViewById(R.id.toolbar)
        conversationalAIButtonWrapper = rootView.findViewById(R.id.conversation_ai_button_wrapper)
        conversationalAIActionBarButton = rootView.findViewById(R.id.conversation_ai_actionbar_button)
        feedTabsContainer = rootView.findViewById(R.id.feed_tabs)
        tabMyFeed = rootView.findViewById(R.id.tab_my_feed)
        tabAiTopics = rootView.findViewById(R.id.tab_ai_topics)
        myFeedLayout = rootView.findViewById(R.id.my_feed_layout)
        aiTopicsFeedContainer = rootView.findViewById(R.id.ai_topics_feed_container)
        horizontalTopicsRow = rootView.findViewById(R.id.composeHorizontalTopics)
        horizontalContentFilterBar = rootView.findViewById(R.id.composeContentFilterBar)
        specialtyBarContainer = rootView.findViewById(R.id.topiclist)
        // The initial selection marks the AI topics tab; setListeners then confirms it through
        // selectDailyTopicBriefsTab, and feature gating may switch to For You.
        tabMyFeed.isSelected = false
        tabAiTopics.isSelected = true
        // Cleared here on view creation and again on every onResume.
        homePrefs.clearShackedElements()
        
        // Host the feed as a Compose composable
        val feedHost = rootView.findViewById<FrameLayout>(R.id.compose_feed_host)
        // The feed is a ComposeView added at runtime into the compose_feed_host frame rather than
        // declared in the layout.
        val composeFeed = ComposeView(requireContext()).apply {
            // Disposing with the view tree lifecycle ties the composition to this fragment's view,
            // not to the fragment, so it is released on onDestroyView even when the fragment is
            // kept on the back stack.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                RaltelorTheme {
                    // Each callback below turns a feed UI event into view model or analytics
                    // calls. The isAdded checks stop callbacks that arrive after detachment from
                    // calling requireContext.
                    HomeFeedContent(
                        viewModel = homeFeedViewModel,
                        onRefresh = {
                            onSwipeRefreshListener()
                        },
                        onAtTopChanged = { isFirstItemVisible ->
                            if (isAdded && isMyFeedSelected) {
                                // Compact mode follows the first item only on the For You tab;
                                // when the first item scrolls off, isFirstItemVisible is false and
                                // the carousel goes compact. The AI topics tab always sets compact
                                // mode itself.
                                getCarouselNavFragment()?.setCompactMode(!isFirstItemVisible)
                            }
                        },
                        onScrollPageChanged = { visibleIndex, pageNumber ->
                            if (isAdded) {
                                // The page number travels as a string under page_name and is
                                // logged under two event names, once per call.
                                val bundle = Bundle().apply { putString("page_name", pageNumber.toString()) }
                                EventUtil.logDailyEvent(requireContext(), "app_swipe", bundle)
                                EventUtil.logDailyEvent(requireContext(), "app_swipe_hp", bundle)
                                // When the feed view model exists, the page number is stored as
                                // the virtual page, a deferred swipe action is queued with the
                                // visible index and the page number under wapp.pagination, and
                                // then a screen-view ping with the active topic's analytics name
                                // flushes it.
                                feedViewModel?.let {
                                    it.setVirtualPageNumber(pageNumber)
                                    val interactionData = HashMap<String, String>()
                                    interactionData["wapp.pagination"] = pageNumber.toString()
                                    RaltelorOmnitureHelper().markDeferredOmnitureAction(
                                        "app-swipe", visibleIndex.toString(),interactionData
                                    )
                                    // The active topic is read at swipe time, so the ping reports
                                    // whichever specialty is selected when the page changes.
                                    it.sendScreenViewPing(topicViewModel.activeTopic.specialityNameForAnalytics, topicViewModel.getOmnitureDataMap())
                                }
                            }
                        },
                        onCardImpression = { position ->
                            if (isAdded) {
                                // resolveContentCard maps a list position to a content card; when
                                // it returns null, for example for a non-content row, no viewed
                                // action is sent. The data map is passed as a lambda, so it is
                                // built only when the action is sent.
                                feedViewModel?.let { feed ->
                                    homeFeedViewModel.resolveContentCard(position)?.let { data ->
                                        feed.sendCoordinatorItemViewedAction(
                                            data.contentOrdinalZeroBased,
                                            data.feedItem,
                                            { topicViewModel.getOmnitureDataMap() },
                                            data.mLink
                                        )
                                    }
                                }
                            }
                        },
                        onActiveTimeUpdate = { indices ->
                            homeFeedViewModel.updateActiveVisibleIndices(indices)
                        },
                        onFeedReset = {
                            feedViewModel?.clearItemsViewed()
                        }
                    )
                }
            }
        }
        // MATCH_PARENT in both directions makes the feed fill its host frame.
        feedHost.addView(
            composeFeed,
            android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT
            )
        )

        // Attach the ad container above all content
        (rootView as android.view.ViewGroup).let { root ->
            val adContainer = ComposeView(requireContext()).apply {
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    // The ad composable recomposes whenever adViewModel emits, and draws nothing
                    // while the value is null.
                    val adModel = homeFeedViewModel.adViewModel.collectAsState().value
                    adModel?.let { model ->
                        WBMDAdsComposeContainer(
                            adViewModel = model,
                            content = { },
                        )
                    }
                }
            }
            // CoordinatorLayout.LayoutParams are used because the ad overlay is added straight to
            // the inflated root view.
            val lp = CoordinatorLayout.LayoutParams(
                CoordinatorLayout.LayoutParams.MATCH_PARENT,
                CoordinatorLayout.LayoutParams.MATCH_PARENT
            )
            // Added as the root's last child, the full-size ad overlay draws over every view added
            // before it.
            root.addView(adContainer, lp)
        }

        return rootView
    }

    
    
    /**
     * Runs after onCreateView. It configures the shared feed view model, binds the rest of the
     * views, picks the default tab and starts the lifecycle-aware collectors.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The feed view model is set up before anything that uses it: pause reset, speciality,
        // feed type 1 and a new adapter. The adapter is created with the feed view model, and only
        // then is that view model bound as the home feed's action delegate.
        feedViewModel?.resetLastPause()
        feedViewModel?.setCurrentSpeciality(activity)
        feedViewModel?.setFeedType(1)
        // A new FeedPagedListAdapter is created each time the view is created, so a recreated view
        // does not keep an adapter built for the old activity.
        feedViewModel?.let { it.feedAdapter = FeedPagedListAdapter(requireActivity(), it) }
        feedViewModel?.let {homeFeedViewModel.bindFeedActionDelegate(it) }
        
        feedViewModel?.fetchFeaturedEpisodesFromAPI(requireContext())
        // Scoped to this fragment, unlike the activity-scoped view models above, so tooltip state
        // is cleared with the fragment.
        tooltipManager = ViewModelProvider(this, ToolTipManagerFactory())[ToolTipViewModelManager::class.java]
        // Must run before the activity receives profileIcon and before setListeners, since both
        // read the lateinit views it assigns.
        initializeViews()
        // Hands the profile icon to the bottom-nav activity when the host is one, then fills the
        // specialities and filter bars; none of this runs if the fragment is not attached.
        activity?.let {
            (it as? BottomNavBaseActivity)?.profileIcon = profileIcon
            populateTopics() // Populate topics
        }
        // setListeners ends by selecting the AI topics tab, and the gating call after it can then
        // switch to For You and hide the tab strip. Reversing the two calls would let the default
        // tab override the gating.
        setListeners()
        applyAITopicFeedFeatureGating()
        // Each consult-visibility change from the host activity triggers a redraw of the carousel.
        observeConsultVisibilityLiveData()

        // Reuse the BaseLandingFragment flow listener to capture accurate page numbers
        setOnEventListener(this)

        // Both collectors below restart on every STARTED and are cancelled on STOPPED.
        observeVideoFeedRelatedFlow()

        observeNetworkErrorFlow()
    }

    /**
     * collectNetworkErrors runs inside repeatOnLifecycle, so error collection is active only while
     * the view is at least started and is launched again after each restart.
     */
    private fun observeNetworkErrorFlow() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectNetworkErrors(requireActivity())
            }
        }

    }

    /**
     * Observed with viewLifecycleOwner, so the observer is removed when the view is destroyed. It
     * does nothing when the host is not a BottomNavBaseActivity.
     */
    private fun observeConsultVisibilityLiveData() {
        (activity as? BottomNavBaseActivity)?.updateConsultItemVisibility?.observe(viewLifecycleOwner) {
            getCarouselNavFragment()?.refreshCarouselView()
        }
    }

    /**
     * Sets the shared VideoManager scroll direction to down before collection starts, then
     * collects the video feed flow only while the view is started.
     */
    private fun observeVideoFeedRelatedFlow() {
        // Initialize scroll direction to false (scrolling down)
        VideoManager.isScrollingUp = false

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectVideoFeedRelatedFlow()
            }
        }
    }

    /**
     * Restores the feed, video and analytics state each time the screen returns to the foreground.
     * It also consumes the one-shot navigation flags from homeViewModel and clears them, so the
     * next resume starts fresh.
     */
    override fun onResume() {
        super.onResume()
        
        // A forced refresh happens only when the screen came back from background and the feed
        // view model asks for a refresh on resume. Both scroll calls are made, but each checks the
        // selected tab, so only the visible feed scrolls.
        if (homeViewModel.isHomeScreenRaisedFromBackground() && feedViewModel != null && feedViewModel!!.didTriggerRefreshOnResume) {
            activity?.let { homeFeedViewModel.refresh(it, true) }
            scrollAiTopicsToTop()
            scrollForYouFeedToTop()
        }
        // Refresh saved states
        context?.let { homeFeedViewModel.refreshSavedStates(it) }

        // Network monitoring starts only when the video feed is on; onPause always stops it.
        if (VideoManager.isVideoFeedEnabled) {
            context?.let { VideoManager.initNetworkMonitoring(it) }
        }

        // onPause sets PAUSE whenever the video feed is on, so this turns that pause into RESUME.
        // Any other state is left unchanged.
        if (VideoManager.playerLifecycleState.value == VideoState.PAUSE) {
            VideoManager.setPlayerLifecycleState(VideoState.RESUME)
        }

        // Resumes the screen-view tracker on every resume.
        SolraRenManager.resumeTracking()

        // Check if user has switched content pref, update content pref & specialties selected.
        if (topicViewModel.updateContentPrefIfNeeded()) {
            // After a content-preference change the current selections are reloaded before
            // populateTopics rebuilds the topic list and both bars from them.
            topicViewModel.updateCurrSelection()
            populateTopics()
        }

        // if not raised from background then set active topic to topicForYou
        if (!homeViewModel.isHomeScreenRaisedFromBackground()) {
            // On a normal resume the active topic resets to For You. switchTopic compares ids, so
            // it does nothing when For You is already active.
            switchTopic(topicViewModel.topicForYou)
        }

        // Handle omniture data
        if (!homeViewModel.skipPageView) {
            // Only one deferred analytics action is queued per resume: drug monograph first, then
            // condition monograph, otherwise the active topic's category data.
            val channel: String
            if (homeViewModel.isHomeScreenRaisedFromDrugMonograph()) {
                RaltelorOmnitureHelper().markDeferredOmnitureAction("drughomebutton", "homepage", null)
            } else if (homeViewModel.isHomeScreenRaisedFromConditionMonograph()) {
                RaltelorOmnitureHelper().markDeferredOmnitureAction("conditionhomebutton", "homepage", null)
            } else {
                val categoryName = topicViewModel.activeTopic.specialityNameForAnalytics
                topicViewModel.setOmnitureDeferredData(categoryName)
            }

            // Either monograph origin reports the channel as reference and tools; every other
            // resume reports other.
            channel =
                if (homeViewModel.isHomeScreenRaisedFromDrugMonograph() || homeViewModel.isHomeScreenRaisedFromConditionMonograph()) {
                    "reference and tools"
                } else {
                    "other"
                }
            // The For You page view is sent only on that tab; the AI topics tab reports its own
            // views through sendDTBFeedPageView.
            if (isMyFeedSelected){
                sendHomeScreenFeedPageView(channel)
            }
        }

        // These flags are read above and then cleared, so a later resume without a new navigation
        // is treated as a normal one.
        homeViewModel.setHomeScreenRaisedFromDrugMonograph(false)
        homeViewModel.setHomeScreenRaisedFromConditionMonograph(false)
        homeViewModel.setHomeScreenRaisedFromBackground(false)

        // Show Notification icon
        setNotificationIndicator()
        
        homePrefs.clearShackedElements()
        // When the view model reports a collapsed state, the app bar is expanded without animation
        // and UP resets the carousel to its expanded state.
        if (!homeViewModel.isExpanded()) {
            setAppBarExpansion(true, false, HomeScrollingState.UP)
        }
    }

    /**
     * Sends a screen view with the Home custom variables; sendHomeScreenFeedPageView calls it
     * after every For You page view.
     */
    private fun sendSolraRenScreenEvent(){
        SolraRenManager.sendScreenView(SolraRenManager.getCustomVariables("Home"))
    }

    /**
     * Sends the AI topic feed page view: it queues a topicbar action with the given link and then
     * sends a page view for the AI topic feed plus a matching named screen view.
     */
    fun sendDTBFeedPageView(mlink: String) {
        // Sends nothing while the For You tab is showing or while homeViewModel asks to skip page
        // views.
        if (!isMyFeedSelected && !homeViewModel.skipPageView) {
            RaltelorOmnitureHelper().markDeferredOmnitureAction("topicbar", mlink, null)
            RaltelorOmnitureHelper().sendPageViewCall(
                "other",
                "home-screen",
                "view",
                "ai-topic-feed",
                null,
                null
            )
            SolraRenManager.sendScreenViewWithPageName(
                "raltelor.com/app/home-screen/view/ai-topic-feed",
                SolraRenManager.getCustomVariables("Daily Topic Brief")
            )
        }
    }

    /**
     * Does nothing on the For You tab or before the AI topics fragment has been created.
     */
    fun scrollAiTopicsToTop() {
        if (!isMyFeedSelected) {
            aiTopicsFeedFragment?.scrollToTop()
        }
    }

    /**
     * Works only on the For You tab. It asks the feed to scroll to the top, then re-expands the
     * app bar.
     */
    fun scrollForYouFeedToTop() {
        if (!isMyFeedSelected) return
        homeFeedViewModel.triggerScrollToTop()
        // The nested postOnAnimation calls delay the app bar expansion by two animation frames,
        // giving the scroll request frames to run first. The isAdded check skips the expansion if
        // the fragment was detached in between.
        ViewCompat.postOnAnimation(app_bar_layout) {
            ViewCompat.postOnAnimation(app_bar_layout) {
                if (isAdded) {
                    setAppBarExpansion(true, false, HomeScrollingState.TOP)
                }
            }
        }
    }

    /**
     * Sends the page view for switching to the For You tab. The page-view id it returns is copied
     * to the feed view model, the activity and the home feed view model so that later events share
     * it.
     */
    private fun sendForYouTogglePageView() {
        RaltelorOmnitureHelper().markDeferredOmnitureAction("topicbar", "foryou-tg", null)
        // Unlike sendHomeScreenFeedPageView, this call ignores skipPageView and the conversational
        // AI flag.
        val pvid = RaltelorOmnitureHelper().sendPageViewCall(
            "other",
            "home-screen",
            "view",
            "foryou",
            null,
            null
        )
        feedViewModel?.setMPvid(pvid)
        (activity as? BaseActivity)?.mPvid = pvid
        homeFeedViewModel.updatePvid(pvid)
        SolraRenManager.sendScreenView(SolraRenManager.getCustomVariables("Home"))
    }


    /**
     * Wires the toolbar clicks and the tab strip, then selects the AI topics tab as the default;
     * all views used here must already be bound by initializeViews.
     */
    private fun setListeners() {
        searchBar.setOnClickListener {
            onboardingPrefs.hasExploredOtherSection = true
            // Opens the search screen as an ACTION_SEARCH intent in reference mode, after marking
            // another section as explored in the onboarding prefs.
            val intent = Intent(context, RaltelorSearchActivity::class.java).apply {
                action = Intent.ACTION_SEARCH
                putExtra("com.raltelor.android.EXTRA_MODE", Constants.SEARCH_REFERENCE)
            }
            startActivity(intent)
        }

        profileIcon.setOnClickListener {
            (activity as? BottomNavBaseActivity)?.toggleNavigationDrawer()
        }

        // Opens the invitations screen with two fixed tracking labels; nothing happens if the
        // fragment is not attached.
        invitationIcon.setOnClickListener {
            activity?.let { MyInvitationsActivity.launch(it, "wv-launch-invt-home", "promo-home") }
        }

        setupFeedTabListeners()
        selectDailyTopicBriefsTab()
    }

    /**
     * With the AI topic feed turned off, the screen is forced onto the For You tab and the tab
     * strip is hidden, so the user cannot switch back.
     */
    private fun applyAITopicFeedFeatureGating() {
        if (!AITopicsFeedViewModel.isAITopicFeedEnabled()) {
            selectForYouFeedTab()
            feedTabsContainer.visibility = View.GONE
        }
    }

    /**
     * Each tab acts only when it is not already selected, so tapping the active tab neither
     * re-runs the switch nor sends a second page view.
     */
    private fun setupFeedTabListeners() {
        tabMyFeed.setOnClickListener {
            if (!isMyFeedSelected) {
                selectForYouFeedTab()
                sendForYouTogglePageView()
            }
        }
        tabAiTopics.setOnClickListener {
            if (isMyFeedSelected) {
                selectDailyTopicBriefsTab()
                sendDTBFeedPageView("ai-tpc-feed-tg")
            }
        }
    }

    /**
     * Shows the For You layout and the specialty bar and hides the AI topics container. The
     * carousel leaves compact mode here, and onAtTopChanged updates it again on the next scroll.
     */
    private fun selectForYouFeedTab() {
        isMyFeedSelected = true
        tabMyFeed.isSelected = true
        tabAiTopics.isSelected = false
        myFeedLayout.visibility = View.VISIBLE
        aiTopicsFeedContainer.visibility = View.GONE
        getCarouselNavFragment()?.setCompactMode(false)
        specialtyBarContainer.visibility = View.VISIBLE
        // Specialty ids are compared, so the content filter bar shows only while For You is the
        // active topic; for any other specialty it stays hidden.
        val isDefaultTopic = topicViewModel.activeTopic.specilatyId == topicViewModel.topicForYou.specilatyId
        horizontalContentFilterBar.visibility = if (isDefaultTopic) View.VISIBLE else View.GONE
    }

    /**
     * Shows the AI topics container and hides the For You layout, specialty bar and filter bar,
     * with the carousel kept compact.
     */
    private fun selectDailyTopicBriefsTab() {
        isMyFeedSelected = false
        tabMyFeed.isSelected = false
        tabAiTopics.isSelected = true
        myFeedLayout.visibility = View.GONE
        aiTopicsFeedContainer.visibility = View.VISIBLE
        getCarouselNavFragment()?.setCompactMode(true)
        specialtyBarContainer.visibility = View.GONE
        horizontalContentFilterBar.visibility = View.GONE
        // The child fragment is created and committed only once; its click callback is set before
        // the commit, so the fragment has it from its first click.
        if (aiTopicsFeedFragment == null) {
            aiTopicsFeedFragment = AITopicsFeedFragment.newInstance()
            wireAITopicCallbacks()
            childFragmentManager.beginTransaction()
                .replace(R.id.ai_topics_feed_container, aiTopicsFeedFragment!!, "AITopicsFeedFragment")
                .commit()
        }
    }

    /**
     * Sets the callback that opens a topic's detail screen from the AI topics feed.
     */
    private fun wireAITopicCallbacks() {
        // Clicks on topics without a userTopicId, or that arrive while detached, are ignored.
        // Otherwise a deferred action labelled click- plus the card index is queued, for example
        // click-3, and then the detail activity is started.
        aiTopicsFeedFragment?.onItemClick = { topicUi ->
            topicUi.userTopicId?.let { topicId ->
                activity?.let { act ->
                    onboardingPrefs.hasExploredOtherSection = true
                    RaltelorOmnitureHelper().markDeferredOmnitureAction(
                        "ai-tpc-ar",
                        "click-" + topicUi.cardIndex,
                        null
                    )
                    act.startActivity(AITopicDetailActivity.newIntent(act, topicId))
                }
            }
        }
    }

    /**
     * The isNavigationCollapsed guard makes repeated events in the same direction no-ops. UP and
     * TOP pass false to setCollapsedState.
     */
    private fun handleScrolling(scrollingState: HomeScrollingState) {
        // DOWN collapses only from an expanded state, and UP expands only from a collapsed one.
        when (scrollingState) {
            HomeScrollingState.DOWN -> {
                if (!isNavigationCollapsed) {
                    homeViewModel.setExpanded(false)
                    getCarouselNavFragment()?.setCollapsedState(true)
                    isNavigationCollapsed = true
                }
            }
            HomeScrollingState.UP -> {
                if (isNavigationCollapsed) {
                    homeViewModel.setExpanded(true)
                    getCarouselNavFragment()?.setCollapsedState(false)
                    isNavigationCollapsed = false
                }
            }
            HomeScrollingState.TOP -> {
                // TOP also runs when the local flag says expanded but homeViewModel does not, for
                // example right after onResume found isExpanded false, so the two states are
                // brought back into step.
                if (isNavigationCollapsed || !homeViewModel.isExpanded()) {
                    homeViewModel.setExpanded(true)
                    getCarouselNavFragment()?.setCollapsedState(false)
                    isNavigationCollapsed = false
                }
            }
        }
    }

    /**
     * Stops network monitoring and, when the video feed is on, pauses and releases the active
     * player and records PAUSE, which onResume then turns into RESUME.
     */
    override fun onPause() {
        super.onPause()

        VideoManager.stopNetworkMonitoring()

        if (VideoManager.isVideoFeedEnabled) {
            VideoManager.pauseActivePlayer()
            VideoManager.releaseActivePlayer()
            VideoManager.setPlayerLifecycleState(VideoState.PAUSE)
        }

        // Flush the accumulated active-time impressions
        if (isAdded) {
            // Active-time impressions gathered while the screen was visible are flushed with the
            // current page-view id, so they are sent on each pause instead of piling up across
            // visits.
            context?.let { homeFeedViewModel.flushActiveTimeImpressions(it, feedViewModel?.mPvid) }
        }
    }

    /**
     * Binds the toolbar views that onCreateView leaves unbound and sets the conversational AI
     * click. It must run before setListeners and before profileIcon is given to the activity.
     */
    private fun initializeViews() {
        profileIcon = rootView.findViewById(R.id.profile_image_view)
        invitationIcon = rootView.findViewById(R.id.invitation_image_view)
        searchBar = rootView.findViewById(R.id.searchView)
        profileWrapper = rootView.findViewById(R.id.profile_wrapper)
        invitationWrapper = rootView.findViewById(R.id.invitation_wrapper)
        profileNotificationIndicator = rootView.findViewById(R.id.notification_indicator)
        invitationNotificationIndicator = rootView.findViewById(R.id.invitation_notification_indicator)

        // Besides switching the host to the AI tab, the click sets the flag that makes
        // sendHomeScreenFeedPageView send nothing from then on.
        conversationalAIActionBarButton.setOnClickListener {
            (activity as? BottomNavBaseActivity)?.navigateToAiTab()
            isConversationalAIDisplayed = true
        }
    }

    /**
     * Runs in the fragment's lifecycleScope rather than the view's. The local helpers reduce to
     * one check: the invitation dot shows when MyInvitationsManager reports a badge and is hidden
     * otherwise.
     */
    private fun setNotificationIndicator() = lifecycleScope.launch {
        fun updateVisibility(
            shouldShow: Boolean,
        ) {
            invitationNotificationIndicator.visibility = if (shouldShow) View.VISIBLE else View.GONE
        }

        fun shouldShowNotificationForInvitation(): Boolean {
            // requireContext throws when the coroutine runs while the fragment is detached.
            return MyInvitationsManager.get(requireContext()).shouldShowInvitationBadge()
        }

        fun shouldShowNotification(): Boolean {
            return shouldShowNotificationForInvitation()
        }

        updateVisibility(
            shouldShowNotification()
        )
    }

    /**
     * Rebuilds selectedTopics from the topic view model, corrects the active topic if it is no
     * longer listed, and then redraws both horizontal bars.
     */
    private fun populateTopics() {
        // Clear previous content
        selectedTopics.clear()

        // Add topic for you at the beginning
        selectedTopics.add(topicViewModel.topicForYou)

        // The content preference is recorded even when it is invalid; only the list below checks
        // validity.
        selectedContPref = topicViewModel.contentPref

        // Check if the content pref is valid
        val isValidContentPref =
            topicViewModel.contentPref.specilatyId != ITopic.INVALID_TOPIC_SPECIALTY_ID

        // Add content pref if valid (only one specialty allowed)
        if (isValidContentPref) {
            // Only one content-preference specialty is added, right after For You. With a valid
            // preference and selections [c, d], the list becomes [For You, pref, c, d].
            selectedTopics.add(topicViewModel.contentPref)
        }

        // Add current selections
        selectedTopics.addAll(topicViewModel.getCurrentSelections())

        // Check if active topic is still in the list, if not make "For You" the active topic
        if (!selectedTopics.contains(topicViewModel.activeTopic)) {
            // If the active topic was removed, for example in the edit dialog, For You becomes
            // active. The assignment is made directly, not through switchTopic, so no feed reload
            // is started here.
            topicViewModel.activeTopic = topicViewModel.topicForYou
        }
        // Runs after the fallback above so the feed's For You attribution matches the final active
        // topic.
        updateForYouFeedAttribution()

        //initialize horizontal layouts
        setupHorizontalSpecialitiesBar()
        // Both bars are rebuilt on every repopulate, so they reflect the new list and the current
        // filter.
        setupContentFilterBar()
    }

    /**
     * Calls setContent again with the current names and the active index, replacing the previous
     * specialities bar content.
     */
    private fun setupHorizontalSpecialitiesBar() {
        // A topic with no name is shown as an empty label, so bar positions still line up with
        // selectedTopics.
        val names = selectedTopics.map { it.specilatyName ?: "" }
        val activeId = topicViewModel.activeTopic.specilatyId
        // Finds the active topic by id and falls back to 0, the For You slot, when it is missing.
        // With ids [a, b, c] and active c, index 2 is highlighted.
        val selectedIndex = selectedTopics.indexOfFirst { it.specilatyId == activeId }.takeIf { it >= 0 } ?: 0
        // The selection lambda reads selectedTopics when it runs, and the size check ignores
        // indexes from a bar drawn before the list shrank.
        horizontalTopicsRow.setContent {
            HorizontalSpecialitiesBar(
                specialties = names,
                selectedIndex = selectedIndex,
                onSpecialitySelected = { idx -> if (idx < selectedTopics.size) onTopicClicked(selectedTopics[idx]) },
                onFilterClicked = { onTopicEdit() }
            )
        }
    }

    /**
     * Binds the content filter bar to the feed view model's selected filter, so changes made in
     * code, such as the revert in onContentFilterSelected, move the highlight too.
     */
    private fun setupContentFilterBar() {
        val displayNames = ContentFilterType.getDisplayNames()
        horizontalContentFilterBar.setContent {
            // With no feed view model, a remembered local state fixed at ALL is used instead of
            // the LiveData.
            val initialFilter = feedViewModel?.selectedContentFilterType?.observeAsState(initial = ContentFilterType.ALL)
                ?: remember { mutableStateOf(ContentFilterType.ALL) }

            // The highlighted index is the enum ordinal, and onContentFilterSelected turns a
            // tapped index back into a type with fromIndex.
            HorizontalContentFilterBar(
                names = displayNames,
                selectedIndex = initialFilter.value.ordinal,
                onFilterChanged = { index ->
                    onContentFilterSelected(index)
                }
            )
        }
    }

    /**
     * Stops video only when the video feed is on: it records PAUSE and resets every player.
     */
    private fun stopActiveVideoPlayback() {
        if (VideoManager.isVideoFeedEnabled) {
            VideoManager.setPlayerLifecycleState(VideoState.PAUSE)
            VideoManager.resetAllPlayers(requireContext())
        }
    }

    /**
     * Applies a newly tapped content filter to the For You feed. The selection is updated before
     * the request and rolled back if the request fails.
     */
    private fun onContentFilterSelected(selectedIndex: Int) {
        val contentFilterType = ContentFilterType.fromIndex(selectedIndex)
        // A missing feed view model or an unset filter counts as ALL, so tapping ALL in that state
        // returns early.
        val currentFilterType = feedViewModel?.selectedContentFilterType?.value ?: ContentFilterType.ALL
        if (currentFilterType == contentFilterType) return

        // Stop any playing video immediately
        stopActiveVideoPlayback()

        // The new filter is stored before loading, and the feed is told to skip cached items so it
        // shows no results from the previous filter.
        feedViewModel?.selectedContentFilterType?.value = contentFilterType
        homeFeedViewModel.triggerScrollToTop()
        feedViewModel?.setSkipFeedItemFromCache(true)
        RaltelorOmnitureHelper().markDeferredOmnitureAction("foryou", "content-type", null)
        sendHomeScreenFeedPageView("other")
        // On failure onRevert puts back the previous filter and rebuilds the bar; nothing else
        // changes on success.
        activity?.let {
            homeFeedViewModel.setContentFilter(
                type = contentFilterType,
                context = it,
                onSuccess = {},
                onRevert = {
                    // Undo selection change on error
                    feedViewModel?.selectedContentFilterType?.value = currentFilterType
                    setupContentFilterBar()
                }
            )
        }
    }

    /**
     * Handles a tap in the specialities bar. Tapping the active specialty does nothing, so
     * analytics and the carousel refresh run only on a real change.
     */
    private fun onTopicClicked(topic: FeedMasters) {
        val currentTopicId = topicViewModel.activeTopic.specilatyId

        if (topic.specilatyId != currentTopicId){
            switchTopic(topic)

            // Handle omniture and screen tracking
            topicViewModel.setOmnitureDeferredData(
                if (topic.specilatyId == topicViewModel.topicForYou.specilatyId) "foryou"
                else "changetopic"
            )

            sendHomeScreenFeedPageView("other")

            // Refresh carousel
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                // refreshCarousel suspends for its delay, so it runs in the view lifecycle scope
                // on the main thread and is cancelled if the view is destroyed.
                refreshCarousel()
            }
        }
    }

    /**
     * Makes selectedTopic the active topic and reloads the feed for it; a topic whose id matches
     * the active one is ignored.
     */
    private fun switchTopic(selectedTopic: FeedMasters) {
        if (topicViewModel.activeTopic.specilatyId != selectedTopic.specilatyId) {
            // The active topic is set first because the attribution update and the bar rebuild
            // below both read it.
            topicViewModel.activeTopic = selectedTopic
            updateForYouFeedAttribution()

            // A topic other than "For You" is selected
            val isTopicChanged = selectedTopic.specilatyId != topicViewModel.topicForYou.specilatyId
            
            // Any specialty other than For You hides the content filter and resets it to ALL;
            // returning to For You shows and rebuilds it.
            setContentTypeFilterVisibility(isTopicChanged)
            setupHorizontalSpecialitiesBar()
            setFilterApplied(isTopicChanged, selectedTopic)

            // Scroll the feed back to the top
            homeFeedViewModel.triggerScrollToTop()

            // The home feed reloads for the new specialty id only while the fragment is attached,
            // after the scroll-to-top request above.
            activity?.let {
                homeFeedViewModel.setTopicState(
                    isTopicChanged,
                    selectedTopic.specilatyId,
                    it
                )
            }
        }
    }

    /**
     * Marks the feed as For You exactly when the active topic's id equals the For You topic's id.
     */
    private fun updateForYouFeedAttribution() {
        feedViewModel?.setForYouFeed(
            topicViewModel.activeTopic.specilatyId == topicViewModel.topicForYou.specilatyId)
    }

    private fun setContentTypeFilterVisibility(isTopicChanged: Boolean) {
        // setVisibility here takes a Boolean in place of a View constant.
        if (isTopicChanged){
            horizontalContentFilterBar.setVisibility(false)
            feedViewModel?.selectedContentFilterType?.value = ContentFilterType.ALL
        }else{
            horizontalContentFilterBar.setVisibility(true)
            setupContentFilterBar()
        }
    }

    /**
     * Sends omniture pageview metrics for my feed
     */
    fun sendHomeScreenFeedPageView(channel: String){
        // Once the conversational AI button has been tapped, no For You page views or id updates
        // are sent.
        if (isConversationalAIDisplayed) return

        // homeViewModel sends the page view with the previous id, the channel, the topic's
        // analytics name and the applied-filter data, and the id it returns becomes the feed's new
        // page-view id.
        feedViewModel?.let { feed ->
            val pvid = feedViewModel?.mPvid ?: ""
            val activeTopic = topicViewModel.activeTopic.specialityNameForAnalytics

            // Add home screen specific omniture data
            feed.setMPvid(
                homeViewModel.sendPageViewCall(
                    pvid,
                    channel,
                    activeTopic,
                    feedViewModel?.addAppliedFilterToDataMap(null)
                )
            )
        }

        // Set pageview ID for activity and feed
        (activity as? BaseActivity)?.mPvid = feedViewModel?.mPvid
        // The new id is also copied to the activity and to video analytics, the screen-view
        // tracker is notified and the home feed is updated, so later impressions carry the same
        // id. This runs even without a feed view model, which then propagates null.
        VideoAnalyticsProvider.pvid = feedViewModel?.mPvid
        sendSolraRenScreenEvent()
        homeFeedViewModel.updatePvid(feedViewModel?.mPvid)
    }

    /**
     * Opens the edit-topics dialog unless the download gate shows its own screen first. Closing
     * the dialog rebuilds the topic list and sends a page view.
     */
    private fun onTopicEdit() {
        // Handle edit topics action
        if (activity != null) {
            // When showIfNeeded returns true the gate has handled the tap, and the dialog is not
            // opened.
            if (DbDependentScreenGate.showIfNeeded(requireActivity())) return
        }
        // Show edit topics dialog by default
        RaltelorOmnitureHelper().markDeferredOmnitureAction("edittopic", "open", null)
        // The listener captures this fragment, so dismissal repopulates the bars from whatever the
        // dialog saved.
        val dialog =
            TopicListDialogFragment.newInstance(object :
                DialogDismissListener {
                override fun onDialogDismissed() {
                    populateTopics()
                    // Send omniture
                    sendHomeScreenFeedPageView("other")
                }

            })
        // Shown through parentFragmentManager rather than childFragmentManager.
        dialog.show(parentFragmentManager, "TopicListDialogFragment")
    }

    /**
     * Expands or collapses the app bar; on expansion it also updates the carousel through
     * handleScrolling with the given state.
     */
    fun setAppBarExpansion(expanded: Boolean, animate: Boolean, scrollingState: HomeScrollingState) {
        val params = app_bar_layout.layoutParams as? CoordinatorLayout.LayoutParams
        val behavior = params?.behavior
        // A behavior of another type becomes null, which makes isAtTop false, so the early return
        // below can never fire.
        val appBarBehavior: AppBarLayout.Behavior? = if (behavior is AppBarLayout.Behavior) behavior else null
        // An offset of 0 means the app bar is fully expanded.
        val isAtTop = appBarBehavior?.topAndBottomOffset == 0

        // An expand request is skipped only when the bar is already at the top and both the local
        // flag and homeViewModel already report expanded.
        if (expanded && isAtTop && !isNavigationCollapsed && homeViewModel.isExpanded()) return

        app_bar_layout.setExpanded(expanded, animate)

        // Collapsing here leaves the carousel state alone; only expansion goes through
        // handleScrolling.
        if (expanded) handleScrolling(scrollingState)
    }

    /**
     * The base page view is sent unless homeViewModel asks to skip page views.
     */
    override fun sendPageView() {
        // Skip the base page view when the view model asks for it
        if (!homeViewModel.skipPageView) {
            super.sendPageView()
        }
    }

    /**
     * Uses the active topic's analytics name as the section, so it changes when the topic changes.
     */
    override fun getOmnitureSection(): String {
        return topicViewModel.activeTopic.specialityNameForAnalytics
    }

    /**
     * Copies the topic view model's data map into a new mutable map for the base class.
     */
    override fun getAdditionalOmnitureData(): MutableMap<String, Any> {
        return topicViewModel.getOmnitureDataMap().toMutableMap()
    }

    /**
     * Called by the base landing fragment; feed loading is delegated to the home feed view model.
     */
    override fun loadFeed(activity: FragmentActivity, skipFromCache: Boolean) {
        // When skipFromCache is true the feed is refreshed; otherwise startFeed is called.
        if (skipFromCache) {
            // Skip cache and refresh instead
            homeFeedViewModel.refresh(activity)
        } else {
            homeFeedViewModel.startFeed(activity)
        }
    }

    /**
     * Pull to refresh: the page-view id is reset and a new page view sent before the reload, so
     * the refreshed feed uses the new id.
     */
    override fun onSwipeRefreshListener() {
        // Set on the feed view model first, because sendHomeScreenFeedPageView passes the current
        // id into the page-view call.
        val newPvid: String? = ""
        feedViewModel?.setMPvid(newPvid)
        sendHomeScreenFeedPageView("other")
        homeFeedViewModel.updatePvid(feedViewModel?.mPvid)

        // Carousel refresh and video reset run in a coroutine because refreshCarousel suspends.
        // Players are reset with the application context, and the mute toggle runs only while
        // unmuted, so refreshed videos start muted.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            refreshCarousel()
            if (VideoManager.isVideoFeedEnabled) {
                VideoManager.setPlayerLifecycleState(VideoState.PAUSE)
                VideoManager.resetAllPlayers(RaltelorApplication.get())
                if (!VideoManager.isMuted()) VideoManager.toggleMute()
            }
        }

        // Trigger feed refresh
        activity?.let { homeFeedViewModel.refresh(it, true) }
    }

    /**
     * Public refresh without the force flag that swipe refresh and resume pass.
     */
    fun refreshFeed() {
        activity?.let { homeFeedViewModel.refresh(it) }
    }

    /**
     * Turns the carousel's refresh flag off, waits delayMs (300 ms by default) and turns it on
     * again. The fragment is looked up again after the delay, in case it is gone by then.
     */
    private suspend fun refreshCarousel(delayMs: Long = 300) {
        getCarouselNavFragment()?.setRefresh(false)
        delay(delayMs)
        getCarouselNavFragment()?.setRefresh(true)
    }

    override fun onFeedViewScrollEvent(recyclerView: RecyclerView, dx: Int, dy: Int) {
    }
}
