/*
 * Turns answer-page feedback clicks into analytics, sending Omniture actions through the Omniture
 * sink, one GA event through the GA sink and a user-interaction record through the event-log sink,
 * all built from the shared AnswerPageAnalyticsState. A feedback click picks its Omniture event
 * from the previously stored feedback type, may add a dislike-with-reason event, then sends GA and
 * the event log, and finally clears the stored feedback result. A plain dislike click only writes
 * an event-log record.
 */
package com.welrafen.conversationalai.analytics.answerpage

import com.welrafen.conversationalai.analytics.AiQueryLogEvent
import com.welrafen.conversationalai.analytics.ConversationalAIGAAnalyticsEvent
import com.welrafen.conversationalai.analytics.ConversationalAIOmnitureAnalyticsEvent
import com.welrafen.conversationalai.analytics.OmnitureAnalyticsAttributes
import com.welrafen.conversationalaicore.models.FeedbackType

/**
 * Holds no state of its own; everything it reads or clears lives in the injected state object.
 */
class LangGraphFeedbackAnalytics(
    private val state: AnswerPageAnalyticsState,
    private val omniture: OmnitureEventSink,
    private val ga: GaEventSink,
    private val eventLog: EventLogSink
) {

    fun onFeedbackClicked(
        query: String,
        answer: String,
        feedbackStatus: String,
        runId: String?,
        frontendRunId: String,
        threadId: String?
    ) {
        // Omniture attributes drop leadConceptId, but the GA event still takes it from
        // cachedAdsMetrics.
        val attributes = state.attributesForQuery(frontendRunId = frontendRunId).copy(leadConceptId = null)
        // The event follows the previous feedback type: Na gives a like or dislike by
        // feedbackStatus, Good gives LikeToDislike, and any other type gives DislikeToLike
        // regardless of feedbackStatus.
        val baseEvent: ConversationalAIOmnitureAnalyticsEvent = if (state.previousFeedbackType is FeedbackType.Na) {
            if (feedbackStatus == "like") {
                ConversationalAIOmnitureAnalyticsEvent.FeedbackLike(attributes)
            } else {
                ConversationalAIOmnitureAnalyticsEvent.FeedbackDislike(attributes)
            }
        } else if (state.previousFeedbackType is FeedbackType.Good) {
            ConversationalAIOmnitureAnalyticsEvent.LikeToDislike(attributes)
        } else {
            ConversationalAIOmnitureAnalyticsEvent.DislikeToLike(attributes)
        }
        omniture.sendStandaloneActionEvent(baseEvent)
        // Must run before feedbackResult is cleared below, because it reads the selected reasons
        // and custom text from it.
        val analyticsEvent = sendFeedbackDislikeWithReason(feedbackStatus, attributes)
        // Null runId and threadId become empty strings here; GA turns a blank runId back into
        // null, but threadId stays empty.
        gaFeedbackEvent(query, answer, feedbackStatus, runId.orEmpty(), frontendRunId, threadId.orEmpty(), analyticsEvent)
        eventLog.logEvent(
            "ConvSearchApp",
            AiQueryLogEvent.userInteraction(
                frontendRunId,
                threadId.orEmpty(),
                runId.orEmpty(),
                feedbackStatus,
                analyticsEvent,
                state.querySourceForQuery(frontendRunId)
            )
        )
        // Clearing stops these reasons from being reported again with the next feedback click.
        state.feedbackResult = null
    }

    /**
     * For a dislike, sends [ConversationalAIOmnitureAnalyticsEvent.FeedbackDislikeWithReason]
     * when reasons were selected and returns the reason summary for
     * [ConversationalAIGAAnalyticsEvent], or null when there is none.
     */
    private fun sendFeedbackDislikeWithReason(
        feedbackStatus: String,
        attributes: OmnitureAnalyticsAttributes
    ): String? {
        // Likes and transitions that are not "dislike" send no reason event and give no GA
        // feedback text.
        if (feedbackStatus != "dislike") return null
        // Reasons are ordered by optionIndex, so indexes 3 and 1 yield keys REASON_LINK_PREFIX +
        // "1,3".
        val sortedReasons = state.feedbackResult?.selectedReasons?.sortedBy { it.optionIndex }
            .orEmpty()
        // With no reasons selected, no dislike-with-reason event is sent and null is returned.
        if (sortedReasons.isNotEmpty()) {
            val feedbackKeys = sortedReasons.joinToString(
                separator = ",",
                prefix = REASON_LINK_PREFIX
            ) { reason -> reason.optionIndex.toString() }
            omniture.sendStandaloneActionEvent(
                ConversationalAIOmnitureAnalyticsEvent.FeedbackDislikeWithReason(
                    feedbackKeys,
                    attributes
                )
            )
        }
        // Uses the default ", " separator; other-option labels carry the custom text in
        // parentheses, e.g. labels A then B(other) with text "slow" give "A, B(slow)".
        val gaSummary = sortedReasons.joinToString { reason ->
            if (reason.isOtherOption()) {
                "${reason.label}(${state.feedbackResult?.customText ?: ""})"
            } else {
                reason.label
            }
        }
        return gaSummary.takeIf { it.isNotEmpty() }
    }

    /**
     * Logs only to the event log, with the ids taken from the reply's attributes; missing ids
     * become empty strings.
     */
    fun onDislikeClicked(replyToId: String?) {
        val attributes = state.attributesForReply(replyToId)
        eventLog.logEvent(
            "ConvSearchApp",
            AiQueryLogEvent.userInteraction(
                qid = attributes.frontendRunId.orEmpty(),
                threadId = attributes.threadId.orEmpty(),
                runId = attributes.runId.orEmpty(),
                likeStatus = "dislike",
                querySource = attributes.querySource
            )
        )
    }

    private fun gaFeedbackEvent(
        query: String,
        answer: String,
        feedbackStatus: String,
        runId: String,
        frontendRunId: String,
        threadId: String,
        overallFeedback: String? = null
    ) {
        // A null gaEventName is sent as an empty name, and a blank answer or runId is sent as
        // null.
        ga.sendGaEvent(
            ConversationalAIGAAnalyticsEvent(
                eventName = state.gaEventName.orEmpty(),
                question = query,
                answer = answer.takeIf { it.isNotBlank() },
                runId = runId.takeIf { it.isNotBlank() },
                frontendRunId = frontendRunId,
                threadId = threadId,
                feedbackStatus = feedbackStatus,
                feedback = overallFeedback,
                leadConceptId = state.cachedAdsMetrics.leadConceptId,
                intent = state.cachedAdsMetrics.messageIntent
            )
        )
    }
}

