/*
 * Backs the AI hub screen by handing data loading to an AiHubSharedViewModel that receives this
 * view model's scope, and re-exposing that model's state as uiState. Construction immediately
 * requests recent activities, PDQs and feed cards. The retry, resume and pull-to-refresh entry
 * points resend those same fetch events. Search text flows from onSearchQueryChanged through a
 * debounced, latest-wins pipeline into searchSuggestions. The analytics, ads and suggestion
 * delegates start as null and are used only after initializeDelegates sets them; until then every
 * tracking and ads call is skipped through the safe calls.
 */
package com.welrafen.conversationalai.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.welrafen.conversationalai.analytics.SolraRenScreenState
import com.welrafen.conversationalai.analytics.ConversationalAISolraRenAnalyticsEvent
import com.welrafen.conversationalai.analytics.ConversationalAIOmnitureAnalyticsDelegate
import com.welrafen.conversationalai.analytics.ConversationalAIOmnitureAnalyticsEvent
import com.welrafen.conversationalai.data.AiSearchAdsMetrics
import com.welrafen.conversationalai.data.NetworkConnectivityMonitor
import com.welrafen.conversationalai.delegates.AiHubSearchSuggestionProvider
import com.welrafen.conversationalai.delegates.ConversationalAIHubAdsDelegate
import com.welrafen.conversationalai.ui.screen.home.fetchSearchSuggestions
import com.welrafen.conversationalaicore.aihub.AiHubScreenEvent
import com.welrafen.conversationalaicore.aihub.AiHubScreenState
import com.welrafen.conversationalaicore.aihub.AiHubSharedViewModel
import com.welrafen.conversationalaicore.aihub.FeedCard

import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Opting in is required because mapLatest is marked experimental and debounce with a per-value
 * timeout lambda is marked as a preview API.
 */
@OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
class AiSearchHubScreenViewModel(
    application: Application,
    private val homePageId: Int? = null,
) : AndroidViewModel(application) {

    companion object {
        // Interval at which `refresh()` polls `uiState`.
        private const val REFRESH_POLL_INTERVAL_MS = 100L

        // Give up waiting and clear the progress indicator after 2 seconds.
        private const val REFRESH_TIMEOUT_MS = 2000L

        // Number of PDQs of each type fetched on startup and on each retry.
        private const val NUM_PEER_DRIVEN_PDQS = 3
        private const val NUM_EVENT_DRIVEN_PDQS = 0
        private const val NUM_CURATED_PDQS = 0

        // Number of recent activities fetched on startup and on each retry.
        private const val NUM_RECENT_ACTIVITIES = 3

        // Number of curated feed cards fetched on startup and on each retry.
        private const val NUM_CURATED_FEED_CARDS = 100

        /**
         * The factory ignores modelClass and always builds this view model from the captured
         * arguments, so the unchecked cast only holds when this class is the one requested.
         */
        fun factory(application: Application, homePageId: Int?) =
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return AiSearchHubScreenViewModel(application, homePageId) as T
                }
            }
    }

    /**
     * This receives viewModelScope, so any work it launches there ends with this view model's
     * scope, and uiState below simply re-exposes its state.
     */
    private val aiHubSharedViewModel = AiHubSharedViewModel(viewModelScope)

    val uiState: StateFlow<AiHubScreenState> = aiHubSharedViewModel.uiState

    /**
     * Only refresh() sets this to true, and only the polling job it launches sets it back to
     * false.
     */
    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    // Network reachability, seeded `true` until the monitor's first emission;
    // `stateIn` keeps the latest value for late subscribers.
    val isDeviceConnected: StateFlow<Boolean> =
        NetworkConnectivityMonitor(getApplication<Application>())
            .observe()
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5_000),
                initialValue = true,
            )

    /**
     * The empty initial value is blank, so it passes the debounce with no delay and is handed to
     * fetchSearchSuggestions as soon as a subscriber arrives.
     */
    private val searchQuery: MutableStateFlow<String> = MutableStateFlow("")

    /**
     * Blank queries skip the debounce while others wait 150 ms, and mapLatest cancels an
     * unfinished fetch when a newer query arrives; typing "a" then "ab" within 150 ms fetches only
     * "ab". WhileSubscribed(5_000) keeps the pipeline running for 5 seconds after the last
     * collector leaves.
     */
    val searchSuggestions: StateFlow<List<String>> =
        searchQuery
            .debounce { if (it.isBlank()) 0L else 150L }
            .mapLatest { query -> fetchSearchSuggestions(query, searchSuggestionProvider) }
            .flowOn(Dispatchers.Default)
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5_000),
                initialValue = emptyList(),
            )

    fun onSearchQueryChanged(query: String) {
        searchQuery.value = query
    }

    @Volatile
    private var searchSuggestionProvider: AiHubSearchSuggestionProvider? = null

    private var omnitureAnalyticsDelegate: ConversationalAIOmnitureAnalyticsDelegate? = null
    private var hubAdsDelegate: ConversationalAIHubAdsDelegate? = null

    /**
     * Kotlin runs initializers and init blocks in textual order, so everything these calls touch
     * must be declared above this block; fields declared below it are still unset while it runs.
     */
    init {
        fetchRecentActivity()
        fetchPdqs()
        fetchFeedCards()
        observeFeedCardsForAds()
    }

    private val startTypingGate = ConversationalAIOmnitureAnalyticsEvent.StartTypingEventGate()

    private fun observeFeedCardsForAds() {
        viewModelScope.launch {
            // This runs on every uiState emission, so each ad card present in that emission
            // triggers one call with empty metrics, including ads already reported before. The
            // calls are skipped while hubAdsDelegate is null.
            uiState.collect { state ->
                val ads = state.feedCards.content.filterIsInstance<FeedCard.Ads>()
                for (adsData in ads) {
                    // Reports default (empty) metrics for each ad card.
                    hubAdsDelegate?.onAdsMetricsReceived(AiSearchAdsMetrics())
                }
            }
        }
    }

    private fun fetchRecentActivity() {
        aiHubSharedViewModel.processEvent(
            AiHubScreenEvent.FetchRecentActivities(NUM_RECENT_ACTIVITIES),
        )
    }

    private fun fetchPdqs() {
        aiHubSharedViewModel.processEvent(
            AiHubScreenEvent.FetchLatestPDQs(
                NUM_PEER_DRIVEN_PDQS,
                NUM_EVENT_DRIVEN_PDQS,
                NUM_CURATED_PDQS,
            ),
        )
    }

    private fun fetchFeedCards() {
        aiHubSharedViewModel.processEvent(
            AiHubScreenEvent.FetchFeedCards(homePageId, NUM_CURATED_FEED_CARDS),
        )
    }

    fun retryRecentActivity() {
        fetchRecentActivity()
    }

    fun retryPdqs() {
        fetchPdqs()
    }

    fun retryFeedCards() {
        fetchFeedCards()
    }

    /**
     * Both fields are read and written only by the public entry points below, with no locking.
     */
    private var hasResumedOnce = false
    private var refreshTimeoutJob: Job? = null

    /**
     * Called each time the hosting screen resumes.
     *
     * The first call after construction is a no-op. Every subsequent
     * resume retries the recent-activity fetch.
     */
    fun onScreenResumed() {
        // The first resume comes after init has already requested recent activities, so skipping
        // it avoids a second identical request.
        if (!hasResumedOnce) {
            hasResumedOnce = true
            return
        }
        retryRecentActivity()
    }

    /**
     * Pull-to-refresh: re-fetches the PDQs, recent activity, and feed cards
     * carousels, and resets the "Start Typing" analytics gate so a fresh
     * "start typing" is tracked on the next first tap of the feed input.
     *
     * [isRefreshing] stays true until all three carousels finish loading, or a
     * short timeout elapses — whichever comes first.
     */
    fun refresh() {
        // Re-arming the gate first means the next search-bar focus after a refresh can send the
        // start-typing event again.
        resetSearchBarTracked()

        _isRefreshing.value = true
        fetchRecentActivity()
        fetchPdqs()
        fetchFeedCards()

        // Cancelling the earlier poller leaves only one job able to clear the flag, and a
        // cancelled job never reaches its final assignment.
        refreshTimeoutJob?.cancel()
        refreshTimeoutJob = viewModelScope.launch {
            // The deadline uses wall-clock time, so a refresh ends at about 2000 ms even if the
            // loading flags never settle.
            val deadline = System.currentTimeMillis() + REFRESH_TIMEOUT_MS

            // Initial check: if the time is already up, exit immediately.
            if (System.currentTimeMillis() >= deadline) {
                _isRefreshing.value = false
                return@launch
            }

            // One poll interval always passes before the loading flags are checked, so the
            // indicator stays on for at least about 100 ms.
            delay(REFRESH_POLL_INTERVAL_MS.milliseconds)

            // The loop continues while any of the three sections is still loading and the deadline
            // has not passed. If feed cards finish last at 450 ms, the check at about 500 ms
            // exits; if they never finish, the loop stops at the first check at or after 2000 ms.
            while (
                uiState.value.let {
                    it.recentActivities.isLoading ||
                            it.latestPDQs.isLoading ||
                            it.feedCards.isLoading
                }
                && System.currentTimeMillis() < deadline
            ) {
                delay(REFRESH_POLL_INTERVAL_MS.milliseconds)
            }
            _isRefreshing.value = false
        }
    }

    // Wires the analytics, ads and search-suggestion delegates used by this screen.
    fun initializeDelegates(
        omnitureAnalyticsDelegate: ConversationalAIOmnitureAnalyticsDelegate?,
        hubAdsDelegate: ConversationalAIHubAdsDelegate?,
        searchSuggestionProvider: AiHubSearchSuggestionProvider? = null,
    ) {
        // Passing null for any delegate clears it, and the calls that use it then become no-ops
        // again.
        this.omnitureAnalyticsDelegate = omnitureAnalyticsDelegate
        this.hubAdsDelegate = hubAdsDelegate
        this.searchSuggestionProvider = searchSuggestionProvider
    }

    fun sendSolraRenEvent(screenState: SolraRenScreenState) {
        omnitureAnalyticsDelegate?.sendSolraRenScreenEvent(
            ConversationalAISolraRenAnalyticsEvent.HubScreenOpened(screenState),
        )
    }

    fun onMyInvitationTapped() {
        omnitureAnalyticsDelegate?.sendOmnitureStandaloneActionEvent(
            ConversationalAIOmnitureAnalyticsEvent.MyInvitationTapped,
        )
    }

    fun onSearchBarFocused() {
        // The gate decides whether the lambda runs, and rearm() in refresh() lets it run again.
        // The event is still dropped if no analytics delegate is set.
        startTypingGate.consumeAndFireIfNeeded {
            omnitureAnalyticsDelegate?.sendOmnitureStandaloneActionEvent(
                ConversationalAIOmnitureAnalyticsEvent.FeedInputStartTyping,
            )
        }
    }

    private fun resetSearchBarTracked() {
        startTypingGate.rearm()
    }

    fun onFeedScrollStart() {
        omnitureAnalyticsDelegate?.sendOmnitureStandaloneActionEvent(
            ConversationalAIOmnitureAnalyticsEvent.FeedScrollStart,
        )
    }

    fun onFeedScrollEnd() {
        omnitureAnalyticsDelegate?.sendOmnitureStandaloneActionEvent(
            ConversationalAIOmnitureAnalyticsEvent.FeedScrollEnd,
        )
    }

    // No event is sent for cards without a content type.
    fun onFeedCardImpression(card: FeedCard, cardNumber: Int) {
        val type = card.contentType() ?: return
        omnitureAnalyticsDelegate?.sendOmnitureStandaloneActionEvent(
            ConversationalAIOmnitureAnalyticsEvent.FeedCardContentImpression(type, cardNumber),
        )
    }

    fun onCmeCardClicked(cardNumber: Int, uri: String) {
        omnitureAnalyticsDelegate?.sendOmnitureStandaloneActionEvent(
            ConversationalAIOmnitureAnalyticsEvent.CmeFeedCardClicked(cardNumber, uri),
        )
    }

    fun onFastFiveQuizCardClicked(cardNumber: Int, uri: String) {
        omnitureAnalyticsDelegate?.sendOmnitureStandaloneActionEvent(
            ConversationalAIOmnitureAnalyticsEvent.FastFiveQuizFeedCardClicked(cardNumber, uri),
        )
    }

    fun onDeepDiveCardClicked(cardNumber: Int, uri: String) {
        omnitureAnalyticsDelegate?.sendOmnitureStandaloneActionEvent(
            ConversationalAIOmnitureAnalyticsEvent.DeepDiveFeedCardClicked(cardNumber, uri),
        )
    }

    fun onEditorialCardClicked(cardNumber: Int) {
        omnitureAnalyticsDelegate?.sendOmnitureDeferredActionEvent(
            ConversationalAIOmnitureAnalyticsEvent.EditorialFeedCardClicked(cardNumber),
        )
    }

    fun onTopicSynthesisCardClicked(cardNumber: Int) {
        omnitureAnalyticsDelegate?.sendOmnitureDeferredActionEvent(
            ConversationalAIOmnitureAnalyticsEvent.TopicSynthesisFeedCardClicked(cardNumber),
        )
    }

    fun onDrugDatabaseTapped() {
        omnitureAnalyticsDelegate?.sendOmnitureDeferredActionEvent(
            ConversationalAIOmnitureAnalyticsEvent.DrugDatabaseLanded,
        )
    }

    override fun onCleared() {
        super.onCleared()
        // NonCancellable takes the place of the scope's Job as the coroutine's parent, so
        // onDispose can still start and finish even when viewModelScope is already cancelled
        // during teardown.
        viewModelScope.launch(NonCancellable) {
            aiHubSharedViewModel.onDispose()
        }
    }
}
