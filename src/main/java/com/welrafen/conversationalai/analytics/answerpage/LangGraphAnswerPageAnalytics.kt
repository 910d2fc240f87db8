/*
 * Turns answer-page user actions and assistant-message events into analytics calls for the chat
 * screen. One shared AnswerPageAnalyticsState and one set of sinks are handed to four helper
 * objects at construction, so every helper reads the same state. Most overrides forward their
 * arguments unchanged to one of those helpers. The rest build an Omniture event here, through
 * either the deferred-action, standalone-action or SolraRen screen channel. This class keeps no
 * mutable state and requires no call order, and resume and system-error calls send nothing.
 */
package com.welrafen.conversationalai.analytics.answerpage

import com.welrafen.conversationalai.analytics.SolraRenScreenState
import com.welrafen.conversationalai.analytics.ConversationalAISolraRenAnalyticsEvent
import com.welrafen.conversationalai.analytics.ConversationalAIOmnitureAnalyticsEvent
import com.welrafen.conversationalai.ui.utils.ScrollDirection
import com.welrafen.conversationalaicore.models.CoreAdsMetrics
import kotlinx.coroutines.CoroutineScope

/**
 * LangGraph implementation of [AnswerPageAnalytics].
 *
 * Assistant lifecycle events are delegated to [LangGraphMessageLifecycleAnalytics], feedback events
 * (`onFeedbackClicked`, `onDislikeClicked`) to [LangGraphFeedbackAnalytics], drug-monograph events
 * (`onDrugMonographReceived`, `onMonographTabSelected`, `onMonographSectionToggled`) to
 * [LangGraphMonographAnalytics] and answer-page interactions to [LangGraphAnswerInteractionAnalytics].
 * The remaining chat-level events are sent to Omniture directly.
 */
class LangGraphAnswerPageAnalytics(
    private val state: AnswerPageAnalyticsState,
    private val omniture: OmnitureEventSink,
    private val ga: GaEventSink,
    private val eventLog: EventLogSink,
    private val scope: CoroutineScope,
) : AnswerPageAnalytics {

    /**
     * Lifecycle helper gets all three sinks but not the coroutine scope.
     */
    private val messageLifecycle = LangGraphMessageLifecycleAnalytics(state, omniture, ga, eventLog)
    private val feedback = LangGraphFeedbackAnalytics(state, omniture, ga, eventLog)
    /**
     * Monograph is the only helper given the coroutine scope, and it receives no GA sink, so
     * monograph events cannot reach GA through it.
     */
    private val monograph = LangGraphMonographAnalytics(state, omniture, eventLog, scope)
    /**
     * Interaction helper gets only state and Omniture, so answer-page interactions never go to GA
     * or the event log from here.
     */
    private val answerInteraction = LangGraphAnswerInteractionAnalytics(state, omniture)

    /**
     * Resume sends nothing and touches no state.
     */
    override fun onScreenResumed() {}

    /**
     * The screen state is wrapped as-is in AiSearchScreenOpened and sent as a screen event rather
     * than an action event.
     */
    override fun sendSolraRenEvent(screenState: SolraRenScreenState) {
        omniture.sendSolraRenScreenEvent(
            ConversationalAISolraRenAnalyticsEvent.AiSearchScreenOpened(screenState),
        )
    }

    /**
     * A null url becomes the empty string, so OpenUrl always gets a non-null value, and it goes
     * through the deferred-action channel.
     */
    override fun onLinkClicked(url: String?) {
        omniture.sendDeferredActionEvent(ConversationalAIOmnitureAnalyticsEvent.OpenUrl(url.orEmpty()))
    }

    /**
     * Carries no attributes and goes through the standalone-action channel.
     */
    override fun onScrollDownButtonClick() {
        omniture.sendStandaloneActionEvent(ConversationalAIOmnitureAnalyticsEvent.ScrollDownButtonClicked)
    }

    /**
     * Carries no attributes and, like link clicks, goes through the deferred-action channel.
     */
    override fun onStartNewConversationClicked() {
        omniture.sendDeferredActionEvent(ConversationalAIOmnitureAnalyticsEvent.StartNewConversation)
    }

    /**
     * The component1() argument only fills copy's first positional slot so that null can be passed
     * in the second. Every field after the second keeps its current value by copy's defaults.
     */
    override fun onStopGeneratingButtonClicked(sentMessageBubbleComponentId: String?, threadId: String?) {
        // The second attribute field is cleared for this event; all others are kept.
        omniture.sendStandaloneActionEvent(
            ConversationalAIOmnitureAnalyticsEvent.StopGeneratingClicked(
                state.attributesForReply(null).let { it.copy(it.component1(), null) },
            ),
        )
    }

    /**
     * Sent on the standalone-action channel, the same as stop-generating, so the two can be told
     * apart only by event type.
     */
    override fun onStopStreamingButtonClicked() {
        // Same attributes as onStopGeneratingButtonClicked.
        omniture.sendStandaloneActionEvent(
            ConversationalAIOmnitureAnalyticsEvent.StopStreamingClicked(
                state.attributesForReply(null).let { it.copy(it.component1(), null) },
            ),
        )
    }

    /**
     * Unlike the other monograph events, the CTA click is built and sent here rather than in the
     * monograph helper, with sectionId passed unchanged.
     */
    override fun onMonographCtaClicked(sectionId: String) {
        omniture.sendDeferredActionEvent(ConversationalAIOmnitureAnalyticsEvent.DrugMonographCtaClicked(sectionId))
    }

    // region Assistant lifecycle (LangGraphMessageLifecycleAnalytics)

    override fun onApiErrorDetected(
        query: String, answer: String, runId: String?, frontendRunId: String,
        threadId: String?, errorType: String?,
    ) = messageLifecycle.onApiErrorDetected(query, answer, runId, frontendRunId, threadId, errorType)

    /**
     * Argument order differs between lifecycle methods: this one takes frontendRunId before runId,
     * while onApiErrorDetected and onMessageTimeout take runId first. Since runId is String? and
     * frontendRunId is String, passing frontendRunId into a runId slot still compiles, so keep
     * each order when editing.
     */
    override fun onAdsMetricsReceived(
        query: String, queryWordCount: Int, frontendRunId: String, runId: String?,
        adsMetrics: CoreAdsMetrics, threadId: String?,
    ) = messageLifecycle.onAdsMetricsReceived(query, queryWordCount, frontendRunId, runId, adsMetrics, threadId)

    /**
     * adsMetrics is nullable here, unlike onAdsMetricsReceived where it is required.
     */
    override fun onLeadConceptDetected(
        query: String, frontendRunId: String, runId: String?,
        adsMetrics: CoreAdsMetrics?, threadId: String?,
    ) = messageLifecycle.onLeadConceptDetected(query, frontendRunId, runId, adsMetrics, threadId)

    /**
     * Carries no runId, only the frontend run id and thread.
     */
    override fun onMessageNotDelivered(query: String, frontendRunId: String, threadId: String?) =
        messageLifecycle.onMessageNotDelivered(query, frontendRunId, threadId)

    override fun onMessageReceived(
        query: String, answer: String, queryWordCount: Int, responseWordCount: Int,
        feedbackStatus: String?, timeTakenForFirstToken: String, timeTakenForFullResponse: String,
        adsMetrics: CoreAdsMetrics?, frontendRunId: String, runId: String?, threadId: String?,
    ) = messageLifecycle.onMessageReceived(
        query, answer, queryWordCount, responseWordCount, feedbackStatus,
        timeTakenForFirstToken, timeTakenForFullResponse, adsMetrics, frontendRunId, runId, threadId,
    )

    /**
     * Here adsMetrics comes before runId, unlike onFirstTokenReceived where firstToken and the
     * timing come first.
     */
    override fun onMessageSent(
        query: String, queryWordCount: Int, frontendRunId: String,
        adsMetrics: CoreAdsMetrics?, runId: String?, threadId: String?,
    ) = messageLifecycle.onMessageSent(query, queryWordCount, frontendRunId, adsMetrics, runId, threadId)

    override fun onFirstTokenReceived(
        query: String, queryWordCount: Int, frontendRunId: String, firstToken: String?,
        timeTakenForFirstToken: String, adsMetrics: CoreAdsMetrics?, runId: String?, threadId: String?,
    ) = messageLifecycle.onFirstTokenReceived(
        query, queryWordCount, frontendRunId, firstToken, timeTakenForFirstToken, adsMetrics, runId, threadId,
    )

    /**
     * Submission happens before a run exists, so no runId is passed.
     */
    override fun onMessageSubmitted(
        query: String, queryWordCount: Int, frontendRunId: String,
        adsMetrics: CoreAdsMetrics?, threadId: String?,
    ) = messageLifecycle.onMessageSubmitted(query, queryWordCount, frontendRunId, adsMetrics, threadId)

    /**
     * Only the ids and query are forwarded, with no answer or timing.
     */
    override fun onMessageTimeout(query: String, runId: String?, frontendRunId: String, threadId: String?) =
        messageLifecycle.onMessageTimeout(query, runId, frontendRunId, threadId)

    // System errors are not reported by this implementation.
    override fun onSystemError(query: String, answer: String, runId: String?, frontendRunId: String, threadId: String?) {}

    // endregion

    // region Feedback (LangGraphFeedbackAnalytics)

    override fun onFeedbackClicked(
        query: String, answer: String, feedbackStatus: String, runId: String?, frontendRunId: String, threadId: String?,
    ) = feedback.onFeedbackClicked(query, answer, feedbackStatus, runId, frontendRunId, threadId)

    /**
     * Only the reply id reaches the feedback helper. Query and answer context, if any, must come
     * from the shared state.
     */
    override fun onDislikeClicked(replyToId: String?) = feedback.onDislikeClicked(replyToId)

    // endregion

    // region Monograph (LangGraphMonographAnalytics)

    override fun onDrugMonographReceived(
        query: String, frontendRunId: String, runId: String?, threadId: String?,
        contentId: String?, drugName: String?, activeSectionIds: List<String>,
        queryWordCount: Int, responseWordCount: Int, timeTakenForFirstToken: String, answer: String,
    ) = monograph.onDrugMonographReceived(
        query, frontendRunId, runId, threadId, contentId, drugName, activeSectionIds,
        queryWordCount, responseWordCount, timeTakenForFirstToken, answer,
    )

    /**
     * The reply id may be null and is forwarded unchanged.
     */
    override fun onMonographTabSelected(replyToId: String?, sectionId: String) =
        monograph.onMonographTabSelected(replyToId, sectionId)

    /**
     * isExpanded carries the new expanded state of the section.
     */
    override fun onMonographSectionToggled(replyToId: String?, sectionId: String, isExpanded: Boolean) =
        monograph.onMonographSectionToggled(replyToId, sectionId, isExpanded)

    // endregion

    // region Answer-page interactions (LangGraphAnswerInteractionAnalytics)

    override fun onFollowUpQuestionClicked(question: String, index: Int, threadId: String?, replyToId: String?, isInline: Boolean) =
        answerInteraction.onFollowUpQuestionClicked(question, index, threadId, replyToId, isInline)

    /**
     * Takes only the scroll direction, with no reply id, so any per-reply context is left to the
     * helper's state.
     */
    override fun onVirtualPageView(direction: ScrollDirection) =
        answerInteraction.onVirtualPageView(direction)

    /**
     * Copy, tooltip and reference events all take a nullable reply id, which is passed through
     * without a null check.
     */
    override fun onCopyClicked(replyToId: String?) = answerInteraction.onCopyClicked(replyToId)

    override fun onCitationTooltipOpened(replyToId: String?) = answerInteraction.onCitationTooltipOpened(replyToId)

    /**
     * index and url identify the cited article within the reply.
     */
    override fun onCitationArticleClicked(replyToId: String?, index: Int, url: String) =
        answerInteraction.onCitationArticleClicked(replyToId, index, url)

    override fun onReferencesExpandToggled(replyToId: String?, isExpanded: Boolean) =
        answerInteraction.onReferencesExpandToggled(replyToId, isExpanded)

    /**
     * Same shape as citation clicks but routed to a separate helper method, so the two stay
     * distinct events.
     */
    override fun onReferenceArticleClicked(replyToId: String?, index: Int, url: String) =
        answerInteraction.onReferenceArticleClicked(replyToId, index, url)

    /**
     * total is nullable and is forwarded unchanged together with position.
     */
    override fun onGrayAreaReadMore(replyToId: String?, position: Int, total: Int?) =
        answerInteraction.onGrayAreaReadMore(replyToId, position, total)

    /**
     * Start and end are forwarded as separate calls, and this class keeps no scroll state of its
     * own to pair them.
     */
    override fun onScrollStarted(replyToId: String?) = answerInteraction.onScrollStarted(replyToId)

    /**
     * Mirrors onScrollStarted with the same reply id.
     */
    override fun onScrollEnded(replyToId: String?) = answerInteraction.onScrollEnded(replyToId)

    // endregion
}
