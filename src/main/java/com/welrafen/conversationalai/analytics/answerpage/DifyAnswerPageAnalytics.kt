/*
 * Implements the answer-page analytics interface by sending each callback either to one of three
 * domain trackers or, for screen events, links, stop buttons and system errors, straight to the
 * sinks. The message lifecycle, feedback and answer interaction trackers are created once with the
 * same state object and sinks, so they and this class all read and write one shared per-screen
 * state. Omniture receives screen, action and SolraRen events, and a system error also reaches GA
 * and the event log as a single event object. Monograph callbacks are accepted but do nothing.
 */
package com.welrafen.conversationalai.analytics.answerpage

import com.welrafen.conversationalai.analytics.SolraRenScreenState
import com.welrafen.conversationalai.analytics.ConversationalAISolraRenAnalyticsEvent
import com.welrafen.conversationalai.analytics.ConversationalAIGAAnalyticsEvent
import com.welrafen.conversationalai.analytics.ConversationalAIOmnitureAnalyticsEvent
import com.welrafen.conversationalai.ui.utils.ScrollDirection
import com.welrafen.conversationalaicore.models.CoreAdsMetrics

/**
 * Implementation of [AnswerPageAnalytics] built on per-screen state.
 * It delegates by analytics domain to the message lifecycle, feedback and
 * answer interaction trackers.
 */
class DifyAnswerPageAnalytics(
    private val state: AnswerPageAnalyticsState,
    private val omniture: OmnitureEventSink,
    private val ga: GaEventSink,
    private val eventLog: EventLogSink
) : AnswerPageAnalytics {

    /**
     * All three trackers get the same state and sink instances, so a change one of them makes to
     * the state, such as the page counter the interaction tracker advances, is seen by the others
     * and by this class.
     */
    private val messageLifecycle = DifyMessageLifecycleAnalytics(state, omniture, ga, eventLog)
    private val feedback = DifyFeedbackAnalytics(state, omniture, ga, eventLog)
    private val answerInteraction = DifyAnswerInteractionAnalytics(state, omniture)

    override fun onScreenResumed() {
        omniture.sendScreenEvent(ConversationalAIOmnitureAnalyticsEvent.AiScreenOpened)
    }

    /**
     * Uses the sink's separate SolraRen screen channel and wraps the given screen state in an AI
     * search screen-opened event.
     */
    override fun sendSolraRenEvent(screenState: SolraRenScreenState) {
        omniture.sendSolraRenScreenEvent(
            ConversationalAISolraRenAnalyticsEvent.AiSearchScreenOpened(screenState)
        )
    }

    override fun onLinkClicked(url: String?) {
        // A null URL is reported as an empty string rather than dropped, so every link click sends
        // an OpenUrl event.
        omniture.sendDeferredActionEvent(ConversationalAIOmnitureAnalyticsEvent.OpenUrl(url ?: ""))
    }

    override fun onScrollDownButtonClick() {
        omniture.sendStandaloneActionEvent(ConversationalAIOmnitureAnalyticsEvent.ScrollDownButtonClicked)
    }

    override fun onStartNewConversationClicked() {
        // Like a virtual page view, starting a new conversation is sent both as a deferred action
        // and as a screen event.
        omniture.sendDeferredActionEvent(ConversationalAIOmnitureAnalyticsEvent.StartNewConversation)
        omniture.sendScreenEvent(ConversationalAIOmnitureAnalyticsEvent.StartNewConversation)
    }

    override fun onStopGeneratingButtonClicked(sentMessageBubbleComponentId: String?, threadId: String?) {
        // Stop events use the attributes for no particular reply (null) with the second component
        // cleared, the same shape that onCopyClicked sends.
        omniture.sendStandaloneActionEvent(
            ConversationalAIOmnitureAnalyticsEvent.StopGeneratingClicked(
                state.attributesForReply(null).let { it.copy(it.component1(), null) }
            )
        )
    }

    override fun onStopStreamingButtonClicked() {
        omniture.sendStandaloneActionEvent(
            ConversationalAIOmnitureAnalyticsEvent.StopStreamingClicked(
                state.attributesForReply(null).let { it.copy(it.component1(), null) }
            )
        )
    }

    override fun onSystemError(
        query: String,
        answer: String,
        runId: String?,
        frontendRunId: String,
        threadId: String?
    ) {
        // System errors are handled here rather than in the lifecycle tracker: first a plain
        // Omniture action, then a detailed GA event.
        omniture.sendStandaloneActionEvent(ConversationalAIOmnitureAnalyticsEvent.SystemError)

        val conversationId = threadId
        // Blank text becomes null so GA gets no blank fields: an answer of "   " is sent as null,
        // a runId of "" is also sent as null, and a null runId stays null.
        val answerFormatted = answer.ifBlank { null }
        val runIDFormatted = runId?.ifBlank { null }
        // Lead concept and intent come from the ads metrics cached in state, not from this call's
        // arguments, so they reflect whatever was cached last.
        val leadConceptFormatted = state.cachedAdsMetrics.leadConceptId
        val messageIntentFormatted = state.cachedAdsMetrics.messageIntent
        // The query source is looked up in state by frontendRunId, so the error carries the source
        // recorded for that run.
        val querySource = state.querySourceForQuery(frontendRunId)

        val event = ConversationalAIGAAnalyticsEvent(
            eventName = "ConvSearchError",
            question = query,
            answer = answerFormatted,
            runId = runIDFormatted,
            frontendRunId = frontendRunId,
            threadId = conversationId,
            errorType = "systemError",
            leadConceptId = leadConceptFormatted,
            intent = messageIntentFormatted,
            querySource = querySource
        )
        // The same event object goes to GA and to the event log, so both record identical fields.
        ga.sendGaEvent(event)
        eventLog.logGaEvent(event)
    }

    override fun onApiErrorDetected(
        query: String,
        answer: String,
        runId: String?,
        frontendRunId: String,
        threadId: String?,
        errorType: String?
    ) {
        // Unlike system errors, API errors are handled entirely by the lifecycle tracker; this
        // class only forwards the arguments in order.
        messageLifecycle.onApiErrorDetected(query, answer, runId, frontendRunId, threadId, errorType)
    }

    override fun onAdsMetricsReceived(
        query: String,
        queryWordCount: Int,
        frontendRunId: String,
        runId: String?,
        adsMetrics: CoreAdsMetrics,
        threadId: String?
    ) {
        // Ads-metric, lead-concept, delivery, send, first-token, full-reply, submit and timeout
        // callbacks all pass through unchanged to the lifecycle tracker.
        messageLifecycle.onAdsMetricsReceived(query, queryWordCount, frontendRunId, runId, adsMetrics, threadId)
    }

    override fun onLeadConceptDetected(
        query: String,
        frontendRunId: String,
        runId: String?,
        adsMetrics: CoreAdsMetrics?,
        threadId: String?
    ) {
        messageLifecycle.onLeadConceptDetected(query, frontendRunId, runId, adsMetrics, threadId)
    }

    override fun onMessageNotDelivered(query: String, frontendRunId: String, threadId: String?) {
        messageLifecycle.onMessageNotDelivered(query, frontendRunId, threadId)
    }

    override fun onMessageReceived(
        query: String,
        answer: String,
        queryWordCount: Int,
        responseWordCount: Int,
        feedbackStatus: String?,
        timeTakenForFirstToken: String,
        timeTakenForFullResponse: String,
        adsMetrics: CoreAdsMetrics?,
        frontendRunId: String,
        runId: String?,
        threadId: String?
    ) {
        messageLifecycle.onMessageReceived(
            query,
            answer,
            queryWordCount,
            responseWordCount,
            feedbackStatus,
            timeTakenForFirstToken,
            timeTakenForFullResponse,
            adsMetrics,
            frontendRunId,
            runId,
            threadId
        )
    }

    override fun onMessageSent(
        query: String,
        queryWordCount: Int,
        frontendRunId: String,
        adsMetrics: CoreAdsMetrics?,
        runId: String?,
        threadId: String?
    ) {
        messageLifecycle.onMessageSent(query, queryWordCount, frontendRunId, adsMetrics, runId, threadId)
    }

    override fun onFirstTokenReceived(
        query: String,
        queryWordCount: Int,
        frontendRunId: String,
        firstToken: String?,
        timeTakenForFirstToken: String,
        adsMetrics: CoreAdsMetrics?,
        runId: String?,
        threadId: String?
    ) {
        messageLifecycle.onFirstTokenReceived(
            query,
            queryWordCount,
            frontendRunId,
            firstToken,
            timeTakenForFirstToken,
            adsMetrics,
            runId,
            threadId
        )
    }

    override fun onMessageSubmitted(
        query: String,
        queryWordCount: Int,
        frontendRunId: String,
        adsMetrics: CoreAdsMetrics?,
        threadId: String?
    ) {
        messageLifecycle.onMessageSubmitted(query, queryWordCount, frontendRunId, adsMetrics, threadId)
    }

    override fun onMessageTimeout(query: String, runId: String?, frontendRunId: String, threadId: String?) {
        messageLifecycle.onMessageTimeout(query, runId, frontendRunId, threadId)
    }

    override fun onFeedbackClicked(
        query: String,
        answer: String,
        feedbackStatus: String,
        runId: String?,
        frontendRunId: String,
        threadId: String?
    ) {
        feedback.onFeedbackClicked(query, answer, feedbackStatus, runId, frontendRunId, threadId)
    }

    override fun onDislikeClicked(replyToId: String?) {
        // A null replyToId is turned into an empty string here, so the feedback tracker always
        // receives a non-null id, while the other reply-scoped handlers pass null on.
        feedback.onDislikeClicked(replyToId.orEmpty())
    }

    override fun onFollowUpQuestionClicked(
        question: String,
        index: Int,
        threadId: String?,
        replyToId: String?,
        isInline: Boolean
    ) {
        // Each interaction callback from here on is passed straight to the interaction tracker,
        // which builds its events from the shared state.
        answerInteraction.onFollowUpQuestionClicked(question, index, threadId, replyToId, isInline)
    }

    override fun onVirtualPageView(direction: ScrollDirection) {
        // The page counter lives in the shared state, so it keeps counting across calls for as
        // long as that state object is used.
        answerInteraction.onVirtualPageView(direction)
    }

    override fun onCopyClicked(replyToId: String?) {
        answerInteraction.onCopyClicked(replyToId)
    }

    override fun onCitationTooltipOpened(replyToId: String?) {
        answerInteraction.onCitationTooltipOpened(replyToId)
    }

    override fun onCitationArticleClicked(replyToId: String?, index: Int, url: String) {
        answerInteraction.onCitationArticleClicked(replyToId, index, url)
    }

    override fun onReferencesExpandToggled(replyToId: String?, isExpanded: Boolean) {
        answerInteraction.onReferencesExpandToggled(replyToId, isExpanded)
    }

    override fun onReferenceArticleClicked(replyToId: String?, index: Int, url: String) {
        answerInteraction.onReferenceArticleClicked(replyToId, index, url)
    }

    override fun onGrayAreaReadMore(replyToId: String?, position: Int, total: Int?) {
        answerInteraction.onGrayAreaReadMore(replyToId, position, total)
    }

    override fun onScrollStarted(replyToId: String?) {
        answerInteraction.onScrollStarted(replyToId)
    }

    override fun onScrollEnded(replyToId: String?) {
        answerInteraction.onScrollEnded(replyToId)
    }

    override fun onDrugMonographReceived(
        query: String,
        frontendRunId: String,
        runId: String?,
        threadId: String?,
        contentId: String?,
        drugName: String?,
        activeSectionIds: List<String>,
        queryWordCount: Int,
        responseWordCount: Int,
        timeTakenForFirstToken: String,
        answer: String
    ) { /* Dify does not have monograph analytics */ }

    /**
     * These monograph overrides only satisfy the interface: section toggles, tab changes and CTA
     * clicks reach no sink.
     */
    override fun onMonographSectionToggled(replyToId: String?, sectionId: String, isExpanded: Boolean) { }
    override fun onMonographTabSelected(replyToId: String?, sectionId: String) { }
    override fun onMonographCtaClicked(sectionId: String) { }
}
