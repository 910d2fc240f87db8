/*
 * Builds and runs the home-screen feed for the view model layer and records which content cards
 * were viewed and for how long. buildCoordinator assembles a FeedCoordinator from providers for
 * news, loading placeholders, ads, specials and, for the All filter outside topic mode, podcasts
 * and the five-question carousel. The chosen coordinator is published through _activeCoordinator,
 * and the exposed items and paging flows switch to whichever coordinator is current. Refresh,
 * filter and topic changes each build a fresh coordinator, while clicks, saves and shares go to
 * the bound FeedActionDelegate when one is set. Per-row timers started from visible indices are
 * summed and sent as click-stream impressions on flush.
 */
package com.raltelor.android.homescreen.viewmodel

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ib.clickstream.Impression
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.Settings
import com.raltelor.android.analytics.ClickStreamManager
import com.raltelor.android.analytics.remoteconfig.UrlConfigManager
import com.raltelor.android.fastFiveQuestion.FFQPrefs
import com.raltelor.android.fastFiveQuestion.FastFiveQuestionUtils
import com.raltelor.android.homescreen.feed.FeedActionDelegate
import com.raltelor.android.homescreen.feed.RaltelorFeedItemType
import com.raltelor.android.homescreen.feed.items.CmeFeedRowItem
import com.raltelor.android.homescreen.feed.items.ContentFeedRowItem
import com.raltelor.android.homescreen.feed.items.DailyBriefFeedRowItem
import com.raltelor.android.homescreen.feed.items.FFQFeedRowItem
import com.raltelor.android.homescreen.feed.items.NewsFeedRowItem
import com.raltelor.android.homescreen.feed.providers.AdFeedProvider
import com.raltelor.android.homescreen.feed.providers.FFQFeedProvider
import com.raltelor.android.homescreen.feed.providers.NewsFeedProvider
import com.raltelor.android.homescreen.feed.providers.PodcastFeedProvider
import com.raltelor.android.homescreen.feed.providers.ShimmerFeedProvider
import com.raltelor.android.homescreen.feed.providers.SpecialsFeedProvider
import com.raltelor.android.homescreen.user.UserProfileProvider
import com.raltelor.android.landingfeed.database.AppFeedDatabase
import com.raltelor.android.landingfeed.model.ActiveTime
import com.raltelor.android.landingfeed.model.FeedDataItem
import com.raltelor.android.onetrust.OneTrustEventsHandler
import com.raltelor.android.quizzes.QuizzesActivity
import com.raltelor.android.topic.ContentFilterType
import com.raltelor.android.util.RedirectHandler
import com.welrafen.ads.compose.AdViewModel
import com.welrafen.ads.manager.ComposePiPManager
import com.welrafen.environment.EnvironmentManager
import com.welrafen.mobilefeed.FeedCoordinator
import com.welrafen.mobilefeed.FeedLayoutManager
import com.welrafen.mobilefeed.FeedProviderWrapper
import com.welrafen.mobilefeed.FeedRowItem
import com.welrafen.wbmdcommons.utils.ChronicleIDUtil
import java.net.URI
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

class HomeFeedViewModel : ViewModel() {

    /**
     * Impression data for one card: the analytics item, its position among content rows counted
     * from zero, and the link tag chosen by row type.
     */
    data class ContentCardImpression(
        val feedItem: FeedDataItem?,
        val contentOrdinalZeroBased: Int,
        val mLink: String,
    )

    /**
     * Optional and set through bindFeedActionDelegate; when it is null, clicks fall back to
     * opening the URL, shares fall back to a system chooser, and saves do nothing.
     */
    var feedActionDelegate: FeedActionDelegate? = null
    /**
     * Kept in step with _activeCoordinator by setActiveCoordinator, and read directly by loadMore,
     * refreshSavedStates and the impression code.
     */
    private var coordinator: FeedCoordinator<RaltelorFeedItemType>? = null
    internal var isTopicChanged = false
    /**
     * Read only while isTopicChanged is true; otherwise the speciality comes from the user's saved
     * setting.
     */
    internal var activeSpecialityId = 17
    private var contentFilterType: ContentFilterType = ContentFilterType.ALL
    /**
     * Holds the latest filter load so that a newer setContentFilter call can cancel it before it
     * activates or reverts anything.
     */
    internal var pendingContentFilterJob: Job? = null

    /**
     * Page-view id set by sendPageView or updatePvid; the news provider reads it once at build
     * time, while the ad provider reads it through a lambda on each use.
     */
    private val _pvid = MutableStateFlow<String?>(null)
    val pvid: StateFlow<String?> = _pvid

    // Ad view model of the current ad provider
    private val _adViewModel = MutableStateFlow<AdViewModel?>(null)
    val adViewModel: StateFlow<AdViewModel?> = _adViewModel

    // Active-time tracking: row index to ActiveTime
    private val _activeTimeMap = mutableMapOf<Int, ActiveTime>()

    // Timers moved out of a row position after a different item appeared there; sent on flush.
    private val _retiredActiveTimes = mutableListOf<ActiveTime>()

    // Returns the timer at [index] if it belongs to this item; otherwise pauses and retires it.
    private fun timerFor(index: Int, itemId: String, contentType: String, now: Long): ActiveTime? {
        // No timer at this row yet, so the caller creates one.
        val existing = _activeTimeMap[index] ?: return null
        if (existing.itemId == itemId && existing.contentType == contentType) return existing
        if (existing.active) {
            existing.milliseconds += (now - existing.currentTime)
            existing.active = false
        }
        // The old timer keeps its elapsed time here so the time is still reported on flush and is
        // not credited to the row's new item.
        _retiredActiveTimes += existing
        _activeTimeMap.remove(index)
        return null
    }

    // Incremented each time scroll-to-top is requested
    private val _scrollToTopTrigger = MutableStateFlow(0L)
    val scrollToTopTrigger: StateFlow<Long> = _scrollToTopTrigger

    fun triggerScrollToTop() {
        // The counter only ever rises, so every request produces a new value that collectors see.
        _scrollToTopTrigger.value += 1
    }

    // Currently active coordinator; the exposed feed flows follow it via flatMapLatest.
    private val _activeCoordinator = MutableStateFlow<FeedCoordinator<RaltelorFeedItemType>?>(null)

    // One-shot network error message, cleared by consumeNetworkError()
    private val _networkError = MutableStateFlow<String?>(null)
    val networkError: StateFlow<String?> = _networkError
    fun consumeNetworkError() { _networkError.value = null }

    private fun setActiveCoordinator(coord: FeedCoordinator<RaltelorFeedItemType>?) {
        // Both fields must change together, or loadMore and the exposed flows would act on
        // different coordinators.
        coordinator = coord
        _activeCoordinator.value = coord
    }

    /**
     * flatMapLatest drops the old coordinator's items as soon as a new one is set;
     * WhileSubscribed(5000) keeps the upstream alive for 5 s after the last collector leaves.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val items: StateFlow<List<FeedRowItem>> = _activeCoordinator
        .flatMapLatest { coord -> coord?.items ?: flowOf(emptyList()) }
        .onEach { stampContentOrdinals(it) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    @OptIn(ExperimentalCoroutinesApi::class)
    val canLoadMore: StateFlow<Boolean> = _activeCoordinator
        .flatMapLatest { coord -> coord?.canLoadMore ?: flowOf(false) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    @OptIn(ExperimentalCoroutinesApi::class)
    val isLoadingMore: StateFlow<Boolean> = _activeCoordinator
        .flatMapLatest { coord -> coord?.isLoadingMore ?: flowOf(false) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    // End of feed: items are present and nothing more can be loaded.
    val isEndOfFeed: StateFlow<Boolean> = combine(items, canLoadMore) { currentItems, more ->
        currentItems.isNotEmpty() && !more
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    private val _savedStateVersion = MutableStateFlow(0)
    val savedStateVersion: StateFlow<Int> = _savedStateVersion

    // True while a refresh or filter change is loading
    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing

    // Incremented when a newly loaded feed replaces the current one
    private val _feedGeneration = MutableStateFlow(0)
    val feedGeneration: StateFlow<Int> = _feedGeneration

    fun startFeed(context: Context) {
        // Runs only once; after the coordinator is set, later calls return and leave the existing
        // feed in place.
        if (coordinator != null) return
        viewModelScope.launch {
            val coord = buildCoordinator(context, skipCache = false)
            // Set before loading starts so the UI shows the coordinator's own items and paging
            // state from the first emission.
            setActiveCoordinator(coord)
            coord.loadItems()
        }
    }

    // Pull-to-refresh bypasses the disk cache so the user always gets fresh data from the server.
    fun refresh(context: Context, showRefreshIndicator: Boolean = false) {
        // Both paths build from the current filter, topic and pvid; only the indicator path
        // bypasses the disk cache.
        val coord = buildCoordinator(context, skipCache = showRefreshIndicator)
        if (showRefreshIndicator) {
            _isRefreshing.value = true
            viewModelScope.launch {
                // The new coordinator loads fully before it replaces the old one, so the current
                // items stay visible until fresh data is ready.
                coord.loadItems()
                setActiveCoordinator(coord)
                _feedGeneration.value++
                _isRefreshing.value = false
            }
        } else {
            // The coordinator is swapped at once, without the refreshing flag or a generation
            // bump, and its items fill in as they load.
            setActiveCoordinator(coord)
            viewModelScope.launch { coord.loadItems() }
        }
    }

    // Loads the next page from the active coordinator.
    fun loadMore(context: Context) {
        viewModelScope.launch {
            // Does nothing until a coordinator exists; the true argument requests the next page
            // and does not reload.
            coordinator?.loadItems(true)
        }
    }

    fun setContentFilter(
        type: ContentFilterType,
        context: Context,
        onSuccess: (() -> Unit)? = null,
        onRevert: (() -> Unit)? = null,
    ) {
        // Captured before buildCoordinator runs, because building replaces _adViewModel and reads
        // contentFilterType.
        val previous = contentFilterType
        val prevCoord = coordinator
        val prevAdViewModel = _adViewModel.value
        // A superseded load is cancelled, so only the latest filter can activate its feed or call
        // its callbacks.
        pendingContentFilterJob?.cancel()
        // Must be set before building, because buildCoordinator reads the filter to choose
        // providers and the news request.
        contentFilterType = type
        val newCoord = buildCoordinator(context, skipCache = true)
        _isRefreshing.value = true
        pendingContentFilterJob = viewModelScope.launch {
            try {
                newCoord.loadItems()
            } catch (e: CancellationException) {
                // Rethrown so a cancelled load is not treated as a failure; the newer call owns
                // the filter and the refreshing flag.
                throw e
            } catch (e: Exception) {
                // Loading failed: restore the previous filter and feed
                contentFilterType = previous
                // The failed coordinator is never made active, so the user keeps seeing the
                // previous feed.
                setActiveCoordinator(prevCoord)
                _adViewModel.value = prevAdViewModel
                _isRefreshing.value = false
                onRevert?.invoke()
                return@launch
            }
            // The feed is swapped only after a successful load, and the generation bump lets the
            // UI treat it as a new feed.
            setActiveCoordinator(newCoord)
            _feedGeneration.value++
            _isRefreshing.value = false
            onSuccess?.invoke()
        }
    }

    fun setTopicState(isChanged: Boolean, specialityId: Int, context: Context) {
        isTopicChanged = isChanged
        activeSpecialityId = specialityId
        // Entering topic mode resets the filter to All, so a filter picked earlier does not carry
        // into the topic feed.
        if (isChanged) contentFilterType = ContentFilterType.ALL
        // Uses the no-indicator path, so the feed is replaced at once and reads from the cache.
        refresh(context)
    }

    fun bindFeedActionDelegate(delegate: FeedActionDelegate) {
        feedActionDelegate = delegate
    }

    fun refreshSavedStates(context: Context) {
        val delegate = feedActionDelegate ?: return
        // Uses a snapshot of the current items; rows added after this call are not updated by this
        // pass.
        val itemList = coordinator?.items?.value ?: return
        viewModelScope.launch(Dispatchers.IO) {
            for (feedRowItem in itemList) {
                val feedDataItem = when (feedRowItem) {
                    is NewsFeedRowItem -> feedRowItem.feedDataItem
                    is CmeFeedRowItem -> feedRowItem.feedDataItem
                    else -> null
                } ?: continue
                delegate.populateSavedState(feedDataItem, context.applicationContext)
            }
            // Bumped once after every row has been updated, so observers redraw saved icons a
            // single time.
            _savedStateVersion.value++
        }
    }

    private fun buildCoordinator(context: Context, skipCache: Boolean = false): FeedCoordinator<RaltelorFeedItemType> {
        val (hostPathPair, useDirectRequest) = resolveHostAndPathWithFlag(context)
        // Topic mode uses the speciality passed to setTopicState; otherwise the user's saved
        // speciality is used.
        val specialityId = if (isTopicChanged) activeSpecialityId else getSpecialityId(context)
        // The badge appears only in the personal feed with the All filter, e.g. topic mode or any
        // narrower filter gives false.
        val showsAllSpecialsBadge = !isTopicChanged && contentFilterType.isAllFilterSelected()

        val db = AppFeedDatabase.getDatabase(context.applicationContext)
        // Not created in topic mode
        val ffqPrefs = if (isTopicChanged) null else FFQPrefs(context.applicationContext)

        val newsProviderRaw = NewsFeedProvider(
            context = context.applicationContext,
            specialityId = specialityId,
            pvid = pvid.value,
            contentFilterType = contentFilterType,
            useAdvancedUrl = useDirectRequest,
            onItemClick = { item, position -> handleItemClick(item, position, context) },
            onSave = { item -> handleSaveItem(item, context) },
            onShare = { item -> handleShareItem(item, context) },
            populateSavedState = { item ->
                feedActionDelegate?.populateSavedState(item, context.applicationContext)
            },
            onNetworkError = { msg -> _networkError.value = msg ?: "" },
            isForYouFeed = showsAllSpecialsBadge,
            cacheDatabase = db,
            ffqPrefs = ffqPrefs,
            hostAndPath = hostPathPair,
            skipCache = skipCache,
        )
        // Providers are registered in this order: news, loading placeholders, ads, specials, then
        // the optional podcast and five-question providers.
        val providers = mutableListOf(
            FeedProviderWrapper(newsProviderRaw),
            FeedProviderWrapper(ShimmerFeedProvider(4)),
        )
        val adProvider = AdFeedProvider(isFeedEligible = true) { pvid.value }
        // Published for the UI and replaced each time a coordinator is built; setContentFilter
        // restores the old value on failure.
        _adViewModel.value = adProvider.adViewModel
        providers += FeedProviderWrapper(adProvider)
        // Specials are active in topic mode and for the All filter.
        val showSpecials = isTopicChanged || contentFilterType.isAllFilterSelected()
        providers += FeedProviderWrapper(
            SpecialsFeedProvider(
                context = context.applicationContext,
                isContentFilterDefault = showSpecials,
                onItemClick = { item, position -> handleItemClick(item, position, context) },
                onShare = { item -> handleShareItem(item, context) },
            )
        )
        // Podcasts only for the All filter outside topic mode.
        val isAllForYou = !isTopicChanged && contentFilterType.isAllFilterSelected()
        // With the All filter in the personal feed, podcast and five-question providers are added;
        // topic mode or another filter leaves four providers.
        if (isAllForYou) {
            providers += FeedProviderWrapper(PodcastFeedProvider(context = context.applicationContext))
        }
        // FFQ carousel only for the All filter outside topic mode.
        if (isAllForYou) {
            providers += FeedProviderWrapper(
                FFQFeedProvider(
                    ffqPrefs = ffqPrefs!!,
                    onOpenFFQItem = { ffqItem ->
                        FastFiveQuestionUtils.openFFQUrl(context, ffqItem, FastFiveQuestionUtils.ECDType.FFQ_CAROUSEL)
                    },
                    onViewAll = {
                        RaltelorOmnitureHelper().sendActionCall("hp-ffq-caro", "vwall", "reference and tools", null)
                        QuizzesActivity.start(context, FastFiveQuestionUtils.ECDType.FFQ_CAROUSEL)
                    },
                )
            )
        }
        // The provider list is fixed at this point; a filter or topic change needs a new
        // coordinator, not a change to this one.
        return FeedCoordinator(providers, FeedLayoutManager(), 1)
    }

    private fun resolveHostAndPathWithFlag(context: Context): Pair<Pair<String, String>, Boolean> {
        // The shared config is reset and its remote type set on each build, so topic and home
        // feeds do not reuse each other's setting.
        UrlConfigManager.resetConfig()
        val env = EnvironmentManager().getEnvironmentWithDefault(context, "module_feed")
        // The remote type and the boolean returned below follow topic mode: the personal feed
        // returns true and the topic feed returns false.
        val remoteType = if (isTopicChanged) "NewsFeedConfig" else "HomeFeedAdvancedConfig"
        UrlConfigManager.remoteType = remoteType
        val customBaseUrl = when (env) {
            "environment_qa01" -> "https://feed-qa.example/api/v1/content_feed"
            "environment_staging" -> "https://feed-staging.example/api/v1/content_feed"
            else -> "https://feed.example/api/v1/content_feed"
        }
        UrlConfigManager.getUrl(context, remoteType)
        // The personal feed derives host and path from the base URL chosen for the environment,
        // and unknown environments use the production one.
        if (!isTopicChanged) {
            return Pair(getHostAndPath(customBaseUrl), true)
        }
        // Topic mode uses a fixed host per environment with the same path, and it is the only
        // branch with a dev01 host.
        val host = when (env) {
            "environment_staging" -> "https://api-staging.example/"
            "environment_qa01" -> "https://api-qa01.example/"
            "environment_dev01" -> "http://recommendations-dev01.example:8080/"
            else -> "https://api.example/"
        }
        val path = "/contentrecommendationservice/contentrecommendations"
        return Pair(Pair(host, path), false)
    }

    private fun getHostAndPath(url: String): Pair<String, String> {
        return try {
            // Splits a URL into host and path, e.g. a URL whose path is /a/b gives the URL with
            // that path replaced by "/", paired with /a/b.
            val path = URI(url).path
            if (path.isNullOrEmpty() || path == "/") {
                // A missing or root path, or a URL that fails to parse, falls back to the default
                // host and path.
                Pair("https://api.example/", "/contentrecommendationservice/contentrecommendations")
            } else {
                Pair(url.replace(path, "/"), path)
            }
        } catch (e: Exception) {
            Pair("https://api.example/", "/contentrecommendationservice/contentrecommendations")
        }
    }

    fun sendPageView(context: Context) {
        val pv = RaltelorOmnitureHelper().sendPageViewCall("other", "home-screen", "view", "foryou", null, null)
        // Stored so later coordinators and ad requests use this page view's id.
        _pvid.value = pv
    }

    internal fun handleItemClick(item: FeedDataItem, position: Int, context: Context) {
        val delegate = feedActionDelegate
        // The delegate is used only with an activity context; otherwise the item's URL opens
        // through RedirectHandler, and a null URL does nothing.
        if (delegate != null && context is FragmentActivity) {
            delegate.launchFeedItem(item, context, position)
        } else {
            item.url?.let { url ->
                RedirectHandler(false).handleOpeningOfUrl(Uri.parse(url), context)
            }
        }
    }

    private fun handleSaveItem(item: FeedDataItem, context: Context) {
        val delegate = feedActionDelegate
        if (delegate != null && context is FragmentActivity) {
            // There is no fallback here: without a delegate or an activity context, save is
            // ignored, and the position passed is always 0.
            delegate.saveFeedItem(item, context, 0)
        }
    }

    private fun handleShareItem(item: FeedDataItem, context: Context) {
        val delegate = feedActionDelegate
        if (delegate != null && context is FragmentActivity) {
            delegate.shareFeedItem(item, context)
            return
        }
        // The fallback shares the URL, or the title when there is no URL; with neither, nothing is
        // shared.
        val shareStr = item.url ?: item.title ?: return
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, shareStr)
            putExtra(Intent.EXTRA_SUBJECT, item.title)
        }
        val chooser = Intent.createChooser(shareIntent, null)
        // Needed because the chooser is started from the application context, which is not an
        // activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.applicationContext.startActivity(chooser)
    }

    private fun getSpecialityId(context: Context): Int {
        val key = UserProfileProvider.getUserSpecialityIDKey(context)
        // A missing setting, or one that is not a number, falls back to 17.
        val savedId = Settings.singleton(context).getSetting(key, "17") ?: "17"
        return savedId.toIntOrNull() ?: 17
    }

    fun updatePvid(pvid: String?) {
        _pvid.value = pvid
    }

    /**
     * Called when the visible-item set changes after a scroll.
     * Tracks active time per item: when an item enters the visible set its timer starts;
     * when it leaves the visible set its elapsed time is accumulated and its timer pauses.
     */
    fun updateActiveVisibleIndices(visibleIndices: Set<Int>) {
        val now = System.currentTimeMillis()
        // With no coordinator, timers are neither paused nor started.
        val itemList = coordinator?.items?.value ?: return

        // Pause timers for items that are no longer visible
        for ((itemId, active) in _activeTimeMap) {
            // Map keys are row indices; a timer that leaves view adds its run time and stops, e.g.
            // started at 1000 ms and hidden at 4000 ms gives 3000.
            if (!visibleIndices.contains(itemId) && active.active) {
                active.milliseconds += (now - active.currentTime)
                active.active = false
            }
        }

        // Start timers for newly-visible items, or resume paused ones
        for (index in visibleIndices) {
            // Indices past the current list are ignored, which can happen while the list is being
            // replaced.
            if (index >= itemList.size) continue
            // Only news and CME rows are timed, and a row with an empty domainId is skipped.
            when (val row = itemList[index]) {
                is NewsFeedRowItem -> {
                    val domainId = row.domainId.takeIf { it.isNotEmpty() } ?: continue
                    val existing = timerFor(index, domainId, "news", now)
                    if (existing == null) {
                        _activeTimeMap[index] = ActiveTime(
                            itemId = domainId,
                            contentType = "news",
                            currentTime = now,
                            milliseconds = 0L,
                            active = true,
                        )
                    } else if (!existing.active) {
                        // Resume the paused timer
                        existing.active = true
                        // Resuming restarts the clock from now, so the hidden period is not
                        // counted: hidden at 4000, resumed at 6000 and flushed at 7000 gives 4000
                        // ms.
                        existing.currentTime = now
                    }
                }
                is CmeFeedRowItem -> {
                    val domainId = row.domainId.takeIf { it.isNotEmpty() } ?: continue
                    val existing = timerFor(index, domainId, "cme", now)
                    if (existing == null) {
                        _activeTimeMap[index] = ActiveTime(
                            itemId = domainId,
                            contentType = "cme",
                            currentTime = now,
                            milliseconds = 0L,
                            active = true,
                        )
                    } else if (!existing.active) {
                        // Resume the paused timer
                        existing.active = true
                        existing.currentTime = now
                    }
                }
            }
        }
    }

    // Rows that fire their own card impression.
    private fun firesPerCardImpression(row: FeedRowItem): Boolean =
        row is DailyBriefFeedRowItem || row is NewsFeedRowItem || row is CmeFeedRowItem || row is FFQFeedRowItem

    /**
     * Maps a raw feed position to its content-card impression, or null when the row is not a card.
     */
    fun resolveContentCard(rawIndex: Int): ContentCardImpression? =
        resolveContentCard(coordinator?.items?.value ?: emptyList(), rawIndex)

    /**
     * Resolves the card at [rawIndex] in [list] together with its zero-based content ordinal.
     */
    fun resolveContentCard(
        list: List<FeedRowItem>,
        rawIndex: Int,
    ): ContentCardImpression? {
        val item = list.getOrNull(rawIndex) ?: return null
        // Rows that fire no card impression return null before any ordinal is worked out.
        if (!firesPerCardImpression(item)) return null
        val feedItem =
            when (item) {
                is DailyBriefFeedRowItem -> item.getAnalyticsFeedDataItem()
                is NewsFeedRowItem -> item.feedDataItem
                is CmeFeedRowItem -> item.feedDataItem
                is FFQFeedRowItem -> FeedDataItem(type = "ffqCarousel")
                else -> null
            }
        val mLink =
            when (item) {
                is DailyBriefFeedRowItem -> "hp-card-db"
                is NewsFeedRowItem, is CmeFeedRowItem, is FFQFeedRowItem -> "hp-card"
                else -> return null
            }
        return ContentCardImpression(
            feedItem = feedItem,
            contentOrdinalZeroBased = list.take(rawIndex + 1).count { countsTowardOrdinal(it) } - 1,
            mLink = mLink,
        )
    }

    // Rows that take a content ordinal.
    private fun countsTowardOrdinal(row: FeedRowItem?): Boolean =
        row is ContentFeedRowItem || row is DailyBriefFeedRowItem || row is FFQFeedRowItem

    // Numbers the content rows in order, skipping all other rows.
    internal fun stampContentOrdinals(list: List<FeedRowItem>) {
        var n = 0
        list.forEach { item ->
            if (countsTowardOrdinal(item)) item.index = n++
        }
    }

    fun flushActiveTimeImpressions(context: Context, pvid: String?) {
        // Returns early when no timer exists, so no event is built.
        if (_activeTimeMap.isEmpty() && _retiredActiveTimes.isEmpty()) return
        val now = System.currentTimeMillis()
        val impressions = ArrayList<Impression>()
        // Timers still on screen are closed at now, and retired ones are included, so every
        // tracked interval is reported once.
        for (active in _activeTimeMap.values + _retiredActiveTimes) {
            if (active.active) {
                active.milliseconds += (now - active.currentTime)
                active.active = false
            }
            // Timers with no elapsed time, such as one started and flushed in the same
            // millisecond, are dropped.
            if (active.milliseconds > 0L) {
                impressions.add(
                    Impression(active.itemId, active.milliseconds.toString(), "home_screen_cards", active.contentType)
                )
            }
        }
        // Both collections are cleared even when sending is skipped, so time not sent here is
        // discarded and never sent later.
        _activeTimeMap.clear()
        _retiredActiveTimes.clear()
        // Events go out only when targeting events are enabled and at least one impression has
        // time.
        if (impressions.isNotEmpty() && OneTrustEventsHandler.isTargetingEventsEnabled()) {
            val assetId = ChronicleIDUtil().generateAssetId("", "", "home-screen")
            ClickStreamManager.sendEvent(context, impressions.toTypedArray(), null, null, null, pvid, assetId)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Dropping both references lets coordinator callbacks and the delegate be released along
        // with the view model.
        coordinator = null
        feedActionDelegate = null
        // Resets the shared picture-in-picture ad state so a later screen does not inherit it.
        ComposePiPManager.reset()
    }
}
