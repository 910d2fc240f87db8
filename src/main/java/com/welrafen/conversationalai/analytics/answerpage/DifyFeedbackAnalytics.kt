/*
 * Reports answer feedback for Dify flows, reading from and writing to the shared
 * AnswerPageAnalyticsState. A feedback click sends one Omniture event chosen from the previous
 * feedback type. For a dislike it also sends one Omniture event per stored reason. Then it builds
 * a GA event that carries the joined reason labels, sends it to GA and the event log, and clears
 * the stored feedback result. onDislikeClicked does nothing.
 */
package com.welrafen.conversationalai.analytics.answerpage

import com.welrafen.conversationalai.analytics.ConversationalAIGAAnalyticsEvent
import com.welrafen.conversationalai.analytics.ConversationalAIOmnitureAnalyticsEvent
import com.welrafen.conversationalaicore.models.FeedbackType

/** Feedback/dislike analytics for Dify flows. */
internal class DifyFeedbackAnalytics(
    private val state: AnswerPageAnalyticsState,
    private val omniture: OmnitureEventSink,
    private val ga: GaEventSink,
    private val eventLog: EventLogSink,
) {

    /**
     * Fires the like/dislike Omniture event (or the like-to-dislike / dislike-to-like switch event
     * when feedback was already given), one Omniture event per selected dislike reason, then the GA
     * event, and finally clears the stored feedback result.
     */
    fun onFeedbackClicked(
        query: String,
        answer: String,
        feedbackStatus: String,
        runId: String?,
        frontendRunId: String,
        threadId: String?,
    ) {
        // Same attributes with the second one cleared.
        val omniAttrs = state.attributesForQuery(frontendRunId).let { it.copy(it.component1(), null) }
        // A previous type of Na means this is the first feedback, so feedbackStatus decides the
        // event. Any status other than LIKE counts as a dislike here. A previous Good always sends
        // LikeToDislike, and any other previous type sends DislikeToLike, whatever feedbackStatus
        // is.
        val feedbackEvent = if (state.previousFeedbackType is FeedbackType.Na) {
            if (feedbackStatus == FeedbackStatus.LIKE) {
                ConversationalAIOmnitureAnalyticsEvent.FeedbackLike(omniAttrs)
            } else {
                ConversationalAIOmnitureAnalyticsEvent.FeedbackDislike(omniAttrs)
            }
        } else if (state.previousFeedbackType is FeedbackType.Good) {
            ConversationalAIOmnitureAnalyticsEvent.LikeToDislike(omniAttrs)
        } else {
            ConversationalAIOmnitureAnalyticsEvent.DislikeToLike(omniAttrs)
        }
        omniture.sendStandaloneActionEvent(feedbackEvent)

        val feedbackComments: String? = if (feedbackStatus == FeedbackStatus.DISLIKE) {
            // Reasons are sorted by optionIndex, so the per-reason events and the joined labels
            // come in ascending index order. A null feedbackResult gives an empty list.
            val selectedOptions = state.feedbackResult?.selectedReasons
                ?.sortedBy { it.optionIndex } ?: emptyList()
            // Each reason sends its own event, for example optionIndex 2 is sent as "feedback-2".
            selectedOptions.forEach { option ->
                val eventName = "$REASON_LINK_PREFIX${option.optionIndex}"
                omniture.sendStandaloneActionEvent(
                    ConversationalAIOmnitureAnalyticsEvent.FeedbackDislikeWithReason(eventName, omniAttrs)
                )
            }
            // Labels are joined with the default ", " separator. The other option adds its custom
            // text in parentheses, for example "Other(too slow)", or "Other()" when no text is
            // stored. With no reasons the result is null.
            selectedOptions.joinToString {
                if (it.isOtherOption()) {
                    "${it.label}(${state.feedbackResult?.customText ?: ""})"
                } else {
                    it.label
                }
            }.ifEmpty { null }
        } else {
            null
        }

        // A null gaEventName becomes an empty string. A blank answer or runId becomes null.
        val gaEvent = ConversationalAIGAAnalyticsEvent(
            eventName = state.gaEventName ?: "",
            question = query,
            answer = answer.ifBlank { null },
            runId = runId?.ifBlank { null },
            frontendRunId = frontendRunId,
            threadId = threadId,
            feedbackStatus = feedbackStatus,
            feedback = feedbackComments,
            leadConceptId = state.cachedAdsMetrics.leadConceptId,
            intent = state.cachedAdsMetrics.messageIntent,
            querySource = state.querySourceForQuery(frontendRunId)
        )
        // The same event object goes to GA and to the event log.
        ga.sendGaEvent(gaEvent)
        eventLog.logGaEvent(gaEvent)

        // Cleared only after sending, so a later click cannot reuse these reasons.
        state.feedbackResult = null
    }

    /**
     * Takes a reply id but does nothing.
     */
    fun onDislikeClicked(@Suppress("UNUSED_PARAMETER") replyToId: String) {
    }
}
