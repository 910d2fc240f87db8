/*
 * Reports analytics when a drug monograph answer arrives and when its tabs or sections are used,
 * sharing cached attributes through AnswerPageAnalyticsState. On receipt a coroutine in the given
 * scope caches per-query and page-view attributes, sends the first-word Omniture action, the
 * monograph-rendered event, an answer-start log, then the answer-received action, and after a
 * short delay logs the answer as complete. Tab selections and section expansions reuse the same
 * two-part dispatch, sending each event as both a deferred action and a screen view, with
 * attributes looked up by reply id.
 */
package com.welrafen.conversationalai.analytics.answerpage

import com.welrafen.conversationalai.analytics.AiQueryLogEvent
import com.welrafen.conversationalai.analytics.ConversationalAIOmnitureAnalyticsEvent
import com.welrafen.conversationalai.analytics.OmnitureAnalyticsAttributes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds

class LangGraphMonographAnalytics(
    private val state: AnswerPageAnalyticsState,
    private val omniture: OmnitureEventSink,
    private val eventLog: EventLogSink,
    private val scope: CoroutineScope
) {

    fun onDrugMonographReceived(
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
    ) {
        // All reporting happens inside one launched coroutine, so the caller returns at once and
        // the steps keep their order relative to each other.
        scope.launch {
            // Written first so that the later attributesForQuery and querySourceForQuery lookups
            // for this frontendRunId come after it; a blank contentId is stored as null.
            state.cacheAttributesForQuery(
                frontendRunId = frontendRunId,
                attributes = OmnitureAnalyticsAttributes(
                    responseWordCount = responseWordCount,
                    responseTimeFirstToken = timeTakenForFirstToken,
                    contentId = contentId?.ifBlank { null }
                )
            )

            // Only these three counters are replaced; the other page-view fields keep their
            // earlier values.
            state.cachedAttributesForVirtualPageView = state.cachedAttributesForVirtualPageView.copy(
                queryWordCount = queryWordCount,
                responseWordCount = responseWordCount,
                responseTimeFirstToken = timeTakenForFirstToken
            )
            // A null or blank threadId leaves the previously cached thread id in place instead of
            // clearing it.
            threadId.takeIf { !it.isNullOrBlank() }?.let {
                state.cachedAttributesForVirtualPageView =
                    state.cachedAttributesForVirtualPageView.copy(threadId = it)
            }
            runId.takeIf { !it.isNullOrBlank() }?.let {
                state.cachedAttributesForVirtualPageView =
                    state.cachedAttributesForVirtualPageView.copy(runId = it)
            }

            // Built directly from the arguments rather than the cache, and shared by the
            // first-word and answer-received events; blank ids are sent as null.
            val analyticsAttributes = OmnitureAnalyticsAttributes(
                messageIntent = state.cachedAdsMetrics.messageIntent,
                leadConceptId = state.cachedAdsMetrics.leadConceptId,
                threadId = threadId.takeIf { !it.isNullOrBlank() },
                runId = runId.takeIf { !it.isNullOrBlank() },
                frontendRunId = frontendRunId,
                queryWordCount = queryWordCount,
                responseWordCount = responseWordCount,
                responseTimeFirstToken = timeTakenForFirstToken,
                querySource = state.currentQuerySource
            )

            omniture.sendStandaloneActionEvent(
                ConversationalAIOmnitureAnalyticsEvent.FirstWordReceived(analyticsAttributes)
            )

            // Unlike the actions around it, this event takes its attributes from the per-query
            // cache filled above.
            dispatchMonographPageView(
                ConversationalAIOmnitureAnalyticsEvent.DrugMonographRendered(
                    sectionIds = activeSectionIds,
                    analyticsAttributes = state.attributesForQuery(frontendRunId)
                )
            )

            eventLog.logEvent(
                "ConvSearchApp",
                AiQueryLogEvent.answerStart(
                    qid = frontendRunId,
                    threadId = threadId.orEmpty(),
                    runId = runId.orEmpty(),
                    responseTimeToFirstToken = timeTakenForFirstToken,
                    contentId = contentId,
                    contentLabel = drugName,
                    querySource = state.querySourceForQuery(frontendRunId)
                )
            )

            omniture.sendStandaloneActionEvent(
                ConversationalAIOmnitureAnalyticsEvent.AnswerReceived(analyticsAttributes)
            )

            // Suspends only this coroutine; if the scope is cancelled during the wait, the
            // completion record below is never logged.
            delay(ANSWER_COMPLETE_DELAY_MILLIS.milliseconds)

            eventLog.logEvent(
                "ConvSearchApp",
                AiQueryLogEvent.answerComplete(
                    qid = frontendRunId,
                    threadId = threadId.orEmpty(),
                    runId = runId.orEmpty(),
                    query = query,
                    answer = answer,
                    leadConceptId = state.cachedAdsMetrics.leadConceptId,
                    queryIntent = state.cachedAdsMetrics.messageIntent,
                    responseTimeToFirstToken = timeTakenForFirstToken,
                    responseTimeToCompletion = timeTakenForFirstToken,
                    contentId = contentId,
                    contentLabel = drugName,
                    querySource = state.querySourceForQuery(frontendRunId)
                )
            )
        }
    }

    fun onMonographTabSelected(replyToId: String?, sectionId: String) {
        dispatchMonographPageView(
            ConversationalAIOmnitureAnalyticsEvent.DrugMonographTabSelected(
                sectionId = sectionId,
                analyticsAttributes = state.attributesForReply(replyToId)
            )
        )
    }

    fun onMonographSectionToggled(replyToId: String?, sectionId: String, isExpanded: Boolean) {
        // Collapsing a section sends nothing; only expansions are reported.
        if (!isExpanded) return
        dispatchMonographPageView(
            ConversationalAIOmnitureAnalyticsEvent.DrugMonographSectionExpanded(
                sectionId = sectionId,
                analyticsAttributes = state.attributesForReply(replyToId)
            )
        )
    }

    /**
     * Drug monograph events are sent both as a deferred action and as a page view.
     */
    private fun dispatchMonographPageView(event: ConversationalAIOmnitureAnalyticsEvent) {
        // The deferred action is queued before the screen event is sent, so both carry the same
        // event object.
        omniture.sendDeferredActionEvent(event)
        omniture.sendScreenEvent(event)
    }

    companion object {
        /**
         * Pause in milliseconds between the answer-received action and the answer-complete log
         * entry.
         */
        const val ANSWER_COMPLETE_DELAY_MILLIS = 300L
    }
}
