/*
 * Backs the AI chat answer screen by wrapping an AiChatSharedViewModel, whose uiState it
 * re-exposes and whose analytics and core callbacks it receives by registering itself as listener.
 * Nearly every callback and UI action is forwarded to a lazily built AnswerPageAnalytics, which
 * shares one AnswerPageAnalyticsState with this class's feedback, query-source and GA-name
 * accessors and writes through Omniture, GA and event-log sinks. The event-log sink routes events
 * back into onEvent, so analytics output re-enters the shared view model. Separately it keeps a
 * per-key expanded map for UI components, seeded from drug monograph components, and handles
 * clipboard, share and device-connection requests from the core. onCreate supplies the delegates;
 * until it runs, adsDelegate is null and ads metrics reach only analytics.
 */
package com.welrafen.conversationalai.viewmodel

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.welrafen.conversationalai.analytics.SolraRenScreenState
import com.welrafen.conversationalai.analytics.ConversationalAIGAAnalyticsDelegate
import com.welrafen.conversationalai.analytics.ConversationalAIOmnitureAnalyticsDelegate
import com.welrafen.conversationalai.analytics.answerpage.AnswerPageAnalytics
import com.welrafen.conversationalai.analytics.answerpage.AnswerPageAnalyticsState
import com.welrafen.conversationalai.analytics.answerpage.CoreEventLogSink
import com.welrafen.conversationalai.analytics.answerpage.DelegateGaEventSink
import com.welrafen.conversationalai.analytics.answerpage.DelegateOmnitureEventSink
import com.welrafen.conversationalai.analytics.answerpage.answerPageAnalytics
import com.welrafen.conversationalai.data.AiDriver
import com.welrafen.conversationalai.data.QuerySource
import com.welrafen.conversationalai.data.getFollowUpDriver
import com.welrafen.conversationalai.data.toAiSearchAdsMetrics
import com.welrafen.conversationalai.delegates.ConversationalAIAdsDelegate
import com.welrafen.conversationalai.ui.components.FeedbackResult
import com.welrafen.conversationalai.ui.components.expandKeyFor
import com.welrafen.conversationalai.ui.utils.ScrollDirection
import com.welrafen.conversationalaicore.ConversationalAIEvent
import com.welrafen.conversationalaicore.analytics.ConversationalAIAnalyticsEventListener
import com.welrafen.conversationalaicore.chat.AiChatSharedViewModel
import com.welrafen.conversationalaicore.chat.ChatScreenState
import com.welrafen.conversationalaicore.listener.ConversationalAICoreEventListener
import com.welrafen.conversationalaicore.models.CoreAdsMetrics
import com.welrafen.conversationalaicore.models.FeedbackType
import com.welrafen.conversationalaicore.models.UIComponent
import com.welrafen.conversationalaicore.utils.ConversationalAISettings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Acts as both the analytics listener and the core listener of the shared chat view model, so one
 * object receives every callback the core emits.
 */
class ConversationalAIChatViewModel(application: Application) : AndroidViewModel(application),
    ConversationalAIAnalyticsEventListener,
    ConversationalAICoreEventListener {
    /**
     * Single mutable analytics record read by the analytics object and by the property accessors
     * below; reset clears it on a new conversation and when the ViewModel is cleared.
     */
    private val analyticsState = AnswerPageAnalyticsState()
    private val omnitureSink = DelegateOmnitureEventSink()
    private val gaSink = DelegateGaEventSink()
    /**
     * Passing onEvent means any event this sink emits is fed to the shared view model's
     * processEvent.
     */
    private val eventLogSink = CoreEventLogSink(::onEvent)

    /**
     * Lazy, so ConversationalAISettings.currentAIProvider is read on the first analytics call
     * rather than at construction; a provider change after that first call is not picked up.
     */
    private val analytics: AnswerPageAnalytics by lazy {
        answerPageAnalytics(
            ConversationalAISettings.currentAIProvider,
            analyticsState,
            omnitureSink,
            gaSink,
            eventLogSink,
            viewModelScope,
        )
    }

    /**
     * Stored in analyticsState instead of a field here, so the analytics object sees the same
     * value the UI sets.
     */
    var previousFeedbackType: FeedbackType
        get() = analyticsState.previousFeedbackType
        set(value) {
            analyticsState.previousFeedbackType = value
        }

    /**
     * Derived from the query source last passed to setQuerySource, so it changes only after that
     * call.
     */
    fun followUpDriver(): AiDriver = analyticsState.currentQuerySource.getFollowUpDriver()

    /**
     * Same pass-through as previousFeedbackType; cacheFeedbackResult is the only writer shown.
     */
    private var mFeedbackResult: FeedbackResult?
        get() = analyticsState.feedbackResult
        set(value) {
            analyticsState.feedbackResult = value
        }

    /**
     * Although lazy, it is created during construction because the uiState initializer below reads
     * it.
     */
    private val aiChatSharedViewModel: AiChatSharedViewModel by lazy {
        AiChatSharedViewModel(viewModelScope)
    }

    /**
     * Same flow instance as the shared view model's, so collectors see core state directly with no
     * copy.
     */
    val uiState: StateFlow<ChatScreenState> = aiChatSharedViewModel.uiState

    // Expanded state per component key.
    private val _componentExpandedStates = MutableStateFlow<Map<String, Boolean>>(emptyMap())
    // If the component isn't here, callers fall back to their own default
    val componentExpandedStates: StateFlow<Map<String, Boolean>> = _componentExpandedStates.asStateFlow()

    // Device connection status reported by the core
    private val _isDeviceConnected = MutableStateFlow(true)
    /**
     * Starts as true and only changes when the core reports through
     * onDeviceConnectionStatusChanged.
     */
    val isDeviceConnected: StateFlow<Boolean> = _isDeviceConnected.asStateFlow()

    /**
     * Runs after the property initializers above, so the shared view model already exists when the
     * listeners are registered and the seeding collector starts.
     */
    init {
        aiChatSharedViewModel.setAnalyticsEventsListener(this)
        aiChatSharedViewModel.setCoreEventListener(this)
        seedDrugMonographExpandedStates()
    }

    /**
     * A missing key uses the caller's default before flipping; for example, with no entry for "a"
     * and defaultExpanded true, the map gains "a" to false, and a second call flips it back to
     * true.
     */
    fun toggleComponentExpanded(uuid: String, defaultExpanded: Boolean) {
        val states = _componentExpandedStates.value
        val current = states[uuid] ?: defaultExpanded
        // Builds a new map instead of mutating, so the StateFlow sees a different value and emits.
        _componentExpandedStates.value = states + (uuid to !current)
    }

    /**
     * Overwrites any earlier toggle or seeded value for this key.
     */
    fun setComponentExpanded(uuid: String, expanded: Boolean) {
        _componentExpandedStates.value = _componentExpandedStates.value + (uuid to expanded)
    }

    /**
     * Watches uiState for drug monograph components and marks each one's active section as
     * expanded, using the key from expandKeyFor; monographs with a blank activeSectionId produce
     * no key.
     */
    private fun seedDrugMonographExpandedStates() {
        viewModelScope.launch {
            // distinctUntilChanged below skips emissions whose list of active keys is unchanged,
            // so unrelated chat updates do no map work.
            uiState
                .map { state ->
                    state.chatComponents
                        .filterIsInstance<UIComponent.DrugMonographComponent>()
                        .mapNotNull { c ->
                            c.monograph.activeSectionId
                                .takeIf { it.isNotBlank() }
                                ?.let { expandKeyFor(c, it) }
                        }
                }
                .distinctUntilChanged()
                .collect { activeKeys ->
                    val current = _componentExpandedStates.value
                    // Only keys not yet in the map are added, so a section the user has already
                    // collapsed or expanded keeps that choice when the list is emitted again.
                    val missing = activeKeys.filterNot { current.containsKey(it) }
                    if (missing.isNotEmpty()) {
                        // Seeded sections start expanded (true); for example, active keys [k1, k2]
                        // with k1 already false yields k2 to true and leaves k1 false.
                        _componentExpandedStates.value = current + missing.associateWith { true }
                    }
                }
        }
    }

    /**
     * Picks the first monograph whose replyToId matches and returns the ids of its sections
     * flagged active, in section order.
     */
    private fun activeSectionIds(replyToId: String, fallbackSectionId: String): List<String> {
        val drugMonograph = uiState.value.chatComponents
            .filterIsInstance<UIComponent.DrugMonographComponent>()
            .firstOrNull { it.replyToId == replyToId }
        // Falls back when no monograph matches, it has no sections, or none are active: the
        // fallback id alone if it is non-blank, else an empty list; for example, no match and
        // fallback "dosage" gives ["dosage"], and fallback "" gives [].
        return drugMonograph?.monograph?.sections
            ?.filter { it.isActive }
            ?.map { it.sectionId }
            ?.takeIf { it.isNotEmpty() }
            ?: listOfNotNull(fallbackSectionId.takeIf { it.isNotBlank() })
    }

    /**
     * Entry point for events into the shared view model, also used by the event-log sink.
     */
    fun onEvent(event: ConversationalAIEvent) {
        aiChatSharedViewModel.processEvent(event)
    }

    /**
     * Sets the analytics and ads delegates and the GA event name.
     */
    fun onCreate(
        omnitureAnalyticsDelegate: ConversationalAIOmnitureAnalyticsDelegate?,
        gaAnalyticsDelegate: ConversationalAIGAAnalyticsDelegate?,
        adsDelegate: ConversationalAIAdsDelegate?,
        gaEventName: String,
    ) {
        // Sinks forward to whatever delegate is set here; passing null replaces an earlier
        // delegate.
        omnitureSink.delegate = omnitureAnalyticsDelegate
        gaSink.delegate = gaAnalyticsDelegate
        // A null adsDelegate makes onAdsMetricsReceived skip the ads forwarding and only record
        // analytics.
        this.adsDelegate = adsDelegate
        analyticsState.gaEventName = gaEventName
    }

    /**
     * First call here also triggers the lazy creation of analytics if nothing else has.
     */
    fun onResume() {
        analytics.onScreenResumed()
    }

    fun sendSolraRenEvent(screenState: SolraRenScreenState) {
        analytics.sendSolraRenEvent(screenState)
    }

    fun onLinkClicked(url: String?) {
        analytics.onLinkClicked(url)
    }

    fun onScrollDownButtonClick() {
        analytics.onScrollDownButtonClick()
    }

    fun onVirtualPageView(direction: ScrollDirection) {
        analytics.onVirtualPageView(direction)
    }

    /** Caches the feedback result in the analytics state. */
    fun cacheFeedbackResult(feedbackResult: FeedbackResult?) {
        mFeedbackResult = feedbackResult
    }

    /**
     * Updates the state that followUpDriver reads.
     */
    fun setQuerySource(source: QuerySource?) {
        analyticsState.setQuerySource(source)
    }

    // Ads delegate
    private var adsDelegate: ConversationalAIAdsDelegate? = null

    /**
     * Pure pass-through; the core's arguments reach analytics unchanged and in the same order.
     */
    override fun onApiErrorDetected(
        query: String,
        answer: String,
        runId: String,
        frontendRunId: String,
        threadId: String,
        errorType: String
    ) {
        analytics.onApiErrorDetected(
            query,
            answer,
            runId,
            frontendRunId,
            threadId,
            errorType,
        )
    }

    /**
     * Ads metrics are recorded in analytics first, then converted and handed to the ads delegate
     * keyed by frontendRunId.
     */
    override fun onAdsMetricsReceived(
        query: String,
        queryWordCount: Int,
        frontendRunId: String,
        runId: String,
        adsMetrics: CoreAdsMetrics,
        threadId: String,
    ) {
        analytics.onAdsMetricsReceived(
            query, queryWordCount, frontendRunId, runId,
            adsMetrics, threadId
        )
        // Runs only when onCreate supplied an ads delegate.
        adsDelegate?.onAdsMetricsReceived(adsMetrics.toAiSearchAdsMetrics(), frontendRunId)
    }

    override fun onLeadConceptDetected(
        query: String,
        frontendRunId: String,
        runId: String,
        adsMetrics: CoreAdsMetrics,
        threadId: String,
    ) {
        analytics.onLeadConceptDetected(query, frontendRunId, runId, adsMetrics, threadId)
    }

    /**
     * The sectionIds argument is not forwarded; the list sent to analytics is rebuilt from the
     * current UI state.
     */
    override fun onDrugMonographReceived(
        query: String,
        frontendRunId: String,
        runId: String,
        threadId: String,
        drugId: String,
        contentId: String,
        activeSectionId: String,
        sectionIds: List<String>,
        queryWordCount: Int,
        responseWordCount: Int,
        timeTakenForFirstToken: String,
        answer: String,
    ) {
        // runId is used as the replyToId to find the monograph component, with activeSectionId as
        // the fallback when no active sections are found.
        analytics.onDrugMonographReceived(
            query, frontendRunId, runId, threadId, contentId, drugId,
            activeSectionIds(runId, activeSectionId), queryWordCount, responseWordCount,
            timeTakenForFirstToken, answer,
        )
    }

    /**
     * Forwards the core's feedback status string as received.
     */
    override fun onFeedbackClicked(
        query: String,
        answer: String,
        feedbackStatus: String,
        runId: String,
        frontendRunId: String,
        threadId: String,
    ) {
        analytics.onFeedbackClicked(
            query, answer, feedbackStatus, runId, frontendRunId, threadId,
        )
    }

    /**
     * Invoked by the UI directly rather than through a core listener callback.
     */
    fun onDislikeClicked(replyToId: String) {
        analytics.onDislikeClicked(replyToId)
    }

    override fun onMessageNotDelivered(query: String, frontendRunId: String, threadId: String) {
        analytics.onMessageNotDelivered(query, frontendRunId, threadId)
    }

    /**
     * Forwards every timing, word count and ads value unchanged.
     */
    override fun onMessageReceived(
        query: String,
        answer: String,
        queryWordCount: Int,
        responseWordCount: Int,
        feedbackStatus: String,
        timeTakenForFirstToken: String,
        timeTakenForFullResponse: String,
        adsMetrics: CoreAdsMetrics,
        frontendRunId: String,
        runId: String,
        threadId: String,
    ) {
        analytics.onMessageReceived(
            query, answer, queryWordCount, responseWordCount, feedbackStatus,
            timeTakenForFirstToken, timeTakenForFullResponse, adsMetrics,
            frontendRunId, runId, threadId,
        )
    }

    override fun onMessageSent(
        query: String,
        queryWordCount: Int,
        frontendRunId: String,
        adsMetrics: CoreAdsMetrics,
        runId: String,
        threadId: String,
    ) {
        analytics.onMessageSent(
            query, queryWordCount, frontendRunId, adsMetrics, runId, threadId,
        )
    }

    override fun onFirstTokenReceived(
        query: String,
        queryWordCount: Int,
        frontendRunId: String,
        firstToken: String,
        timeTakenForFirstToken: String,
        adsMetrics: CoreAdsMetrics,
        runId: String,
        threadId: String,
    ) {
        analytics.onFirstTokenReceived(
            query, queryWordCount, frontendRunId, firstToken, timeTakenForFirstToken,
            adsMetrics, runId, threadId,
        )
    }

    override fun onMessageSubmitted(
        query: String,
        queryWordCount: Int,
        frontendRunId: String,
        adsMetrics: CoreAdsMetrics,
        threadId: String,
    ) {
        analytics.onMessageSubmitted(
            query, queryWordCount, frontendRunId, adsMetrics, threadId,
        )
    }

    override fun onMessageTimeout(query: String, runId: String, frontendRunId: String, threadId: String) {
        analytics.onMessageTimeout(query, runId, frontendRunId, threadId)
    }

    /**
     * The state is reset before the analytics event is sent, so that event is built from cleared
     * state.
     */
    override fun onStartNewConversationClicked() {
        analyticsState.reset()
        analytics.onStartNewConversationClicked()
    }

    /**
     * Clears analytics state when the ViewModel is destroyed; the expanded-state map is not
     * cleared here.
     */
    override fun onCleared() {
        super.onCleared()
        analyticsState.reset()
    }

    /**
     * Receives the id of the sent bubble component whose generation was stopped.
     */
    override fun onStopGeneratingButtonClicked(sentMessageBubbleComponentId: String, threadId: String) {
        analytics.onStopGeneratingButtonClicked(sentMessageBubbleComponentId, threadId)
    }

    override fun onStopStreamingButtonClicked() {
        analytics.onStopStreamingButtonClicked()
    }

    override fun onSystemError(query: String, answer: String, runId: String, frontendRunId: String, threadId: String) {
        analytics.onSystemError(query, answer, runId, frontendRunId, threadId)
    }

    override fun onFollowUpQuestionClicked(
        question: String,
        index: Int,
        threadId: String,
        replyToId: String,
        isInline: Boolean,
    ) {
        analytics.onFollowUpQuestionClicked(
            question, index, threadId,
            replyToId, isInline,
        )
    }

    /**
     * This and the UI-driven methods below pass the reply id straight to analytics with no state
     * change here.
     */
    fun onCopyClicked(replyToId: String) {
        analytics.onCopyClicked(replyToId)
    }

    fun onCitationTooltipOpened(replyToId: String) {
        analytics.onCitationTooltipOpened(replyToId)
    }

    fun onCitationArticleClicked(replyToId: String, index: Int, url: String) {
        analytics.onCitationArticleClicked(replyToId, index, url)
    }

    fun onReferencesExpandToggled(replyToId: String, isExpanded: Boolean) {
        analytics.onReferencesExpandToggled(replyToId, isExpanded)
    }

    fun onReferenceArticleClicked(replyToId: String, index: Int, url: String) {
        analytics.onReferenceArticleClicked(replyToId, index, url)
    }

    fun onGrayAreaReadMore(replyToId: String, position: Int, total: Int?) {
        analytics.onGrayAreaReadMore(replyToId, position, total)
    }

    fun onScrollStarted(replyToId: String?) {
        analytics.onScrollStarted(replyToId)
    }

    fun onScrollEnded(replyToId: String?) {
        analytics.onScrollEnded(replyToId)
    }

    fun onMonographTabSelected(replyToId: String, sectionId: String) {
        analytics.onMonographTabSelected(replyToId, sectionId)
    }

    fun onMonographSectionToggled(replyToId: String, sectionId: String, isExpanded: Boolean) {
        analytics.onMonographSectionToggled(replyToId, sectionId, isExpanded)
    }

    fun onMonographCtaClicked(sectionId: String) {
        analytics.onMonographCtaClicked(sectionId)
    }

    /**
     * Uses the application context, so no Activity reference is held; the clip label is fixed and
     * the content is copied as plain text.
     */
    override fun onCopyContentRequested(content: String) {
        val context = getApplication<Application>()
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("Northwind Assistant", content))
    }

    /**
     * Builds a plain-text ACTION_SEND intent wrapped in a chooser with no title.
     */
    override fun onShareContentRequested(content: String) {
        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, content)
        }
        // FLAG_ACTIVITY_NEW_TASK is needed because the chooser is started from the application
        // context, which is not an Activity.
        val shareIntent = Intent.createChooser(sendIntent, null).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        getApplication<Application>().startActivity(shareIntent)
    }

    /**
     * Only logs the request; no download is started and a null downloadLink is simply logged.
     */
    override fun onDownloadConversationRequested(threadId: String, downloadLink: String?) {
        Log.d("ConversationalAIChatViewModel", "onDownloadConversationRequested: threadId=$threadId, downloadLink=$downloadLink")
    }

    /**
     * Updates isDeviceConnected so collectors see the new status.
     */
    override fun onDeviceConnectionStatusChanged(isDeviceConnected: Boolean) {
        _isDeviceConnected.value = isDeviceConnected
    }

}
