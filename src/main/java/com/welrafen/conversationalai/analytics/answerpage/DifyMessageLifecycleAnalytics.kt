/*
 * Turns the lifecycle callbacks of one chat message (submit, ads metrics, first token, full
 * answer, timeout, non-delivery, API error) into Omniture and GA analytics events. All methods
 * share the injected AnswerPageAnalyticsState: the cached ads metrics, the attributes kept for the
 * virtual page view, the attributes and query source cached per frontendRunId, and the
 * isMessageSentAnalyticsTriggered flag. onMessageSubmitted must run first for each message,
 * because it resets that flag and the cached metrics. After that, whichever of
 * onAdsMetricsReceived or onFirstTokenReceived arrives first sends QuerySuccessfullySent once. The
 * error callbacks read back what the earlier stages cached under the same frontendRunId.
 */
package com.welrafen.conversationalai.analytics.answerpage

import com.welrafen.conversationalai.analytics.ConversationalAIGAAnalyticsEvent
import com.welrafen.conversationalai.analytics.ConversationalAIOmnitureAnalyticsEvent
import com.welrafen.conversationalai.analytics.OmnitureAnalyticsAttributes
import com.welrafen.conversationalai.data.QuerySource
import com.welrafen.conversationalai.data.isAiHubOrganicQuery
import com.welrafen.conversationalai.data.isAiHubPDQCarouselQuery
import com.welrafen.conversationalai.data.isAiHubPDQFeedCardQuery
import com.welrafen.conversationalai.data.isFromDeepLinkOrUniversalLink
import com.welrafen.conversationalai.data.toCachedAdsMetrics
import com.welrafen.conversationalaicore.models.CoreAdsMetrics

/**
 * Handles all Dify AI message lifecycle analytics events.
 *
 * Uses injected sinks ([OmnitureEventSink], [GaEventSink], [EventLogSink]) to send events.
 */
internal class DifyMessageLifecycleAnalytics(
    private val state: AnswerPageAnalyticsState,
    private val omniture: OmnitureEventSink,
    private val ga: GaEventSink,
    private val eventLog: EventLogSink,
) {

    /**
     * Starts a new message. It resets the per-message state and sends exactly one submit event,
     * whose type depends on state.currentQuerySource; the query text itself is not read.
     */
    fun onMessageSubmitted(
        query: String,
        queryWordCount: Int,
        frontendRunId: String,
        adsMetrics: CoreAdsMetrics?,
        threadId: String?,
    ) {
        // Blank ids are normalised to null, so "" or "  " yield no thread id rather than an empty
        // string.
        val threadIdFinal = threadId?.ifBlank { null }
        // Replaces the metrics from any previous message; adsMetrics may be null here and the
        // extension is called on the nullable value.
        state.cachedAdsMetrics = adsMetrics.toCachedAdsMetrics()
        // Clearing the flag re-arms the one-shot QuerySuccessfullySent for this message; without
        // it a second message would never report being sent.
        state.isMessageSentAnalyticsTriggered = false
        state.activeFrontendRunId = frontendRunId

        // The thread id is written even when null, so a thread id left over from an earlier
        // message is cleared.
        state.cachedAttributesForVirtualPageView = state.cachedAttributesForVirtualPageView
            .copy(threadId = threadIdFinal)

        // contentId comes from the lead concept id just cached at submit time, before any later
        // metrics update arrive.
        val attributes = createAttributesForQuerySubmitted(
            frontendRunId = frontendRunId,
            queryWordCount = queryWordCount,
            threadId = threadIdFinal,
            querySource = state.currentQuerySource
        ).copy(contentId = state.cachedAdsMetrics.leadConceptId)

        // Cached under frontendRunId so that onMessageTimeout and querySourceForQuery can find
        // this run's attributes later.
        state.cacheAttributesForQuery(frontendRunId, attributes)

        // The first matching branch wins, so a source that satisfies more than one predicate gets
        // the earliest event; a null source falls through to QuerySubmitted.
        val event = when {
            // The !! is needed because a property read through another object cannot be smart-cast
            // after the null check.
            state.currentQuerySource != null && state.currentQuerySource!!.isFromDeepLinkOrUniversalLink ->
                ConversationalAIOmnitureAnalyticsEvent.PDQuerySubmitted(analyticsAttributes = attributes)
            // The carousel index is shifted by one (index 0 is reported as 1), while the feed card
            // index below is reported unchanged.
            state.currentQuerySource != null && state.currentQuerySource!!.isAiHubPDQCarouselQuery ->
                ConversationalAIOmnitureAnalyticsEvent.PDQCarouselItemClicked(
                    index = (state.currentQuerySource!! as QuerySource.AiHubPDQCarouselQuery).index + 1,
                    omnitureAnalyticsAttributes = attributes
                )
            state.currentQuerySource != null && state.currentQuerySource!!.isAiHubPDQFeedCardQuery ->
                ConversationalAIOmnitureAnalyticsEvent.PDQFeedCardClicked(
                    index = (state.currentQuerySource!! as QuerySource.AiHubPDQFeedCardQuery).index,
                    omnitureAnalyticsAttributes = attributes
                )
            state.currentQuerySource != null && state.currentQuerySource!!.isAiHubOrganicQuery ->
                ConversationalAIOmnitureAnalyticsEvent.HubOrganicQuerySubmitted(omnitureAnalyticsAttributes = attributes)
            else -> ConversationalAIOmnitureAnalyticsEvent.QuerySubmitted(analyticsAttributes = attributes)
        }
        omniture.sendStandaloneActionEvent(event)
    }

    fun onLeadConceptDetected(
        query: String,
        frontendRunId: String,
        runId: String?,
        adsMetrics: CoreAdsMetrics?,
        threadId: String?,
    ) {}

    /**
     * Refreshes the cached metrics and page-view attributes, then sends QuerySuccessfullySent if
     * it has not gone out yet for this message.
     */
    fun onAdsMetricsReceived(
        query: String,
        queryWordCount: Int,
        frontendRunId: String,
        runId: String?,
        adsMetrics: CoreAdsMetrics,
        threadId: String?,
    ) {
        state.cachedAdsMetrics = adsMetrics.toCachedAdsMetrics()
        // Intent and contentId are overwritten unconditionally, even with null values. The three
        // id updates below only apply to non-blank input, so earlier ids survive a blank callback.
        state.cachedAttributesForVirtualPageView = state.cachedAttributesForVirtualPageView
            .copy(
                messageIntent = state.cachedAdsMetrics.messageIntent,
                contentId = state.cachedAdsMetrics.leadConceptId,
            )
        runId?.ifBlank { null }?.let { rId ->
            state.cachedAttributesForVirtualPageView = state.cachedAttributesForVirtualPageView
                .copy(runId = rId)
        }
        frontendRunId.ifBlank { null }?.let { frId ->
            state.cachedAttributesForVirtualPageView = state.cachedAttributesForVirtualPageView
                .copy(frontendRunId = frId)
        }
        threadId?.ifBlank { null }?.let { tId ->
            state.cachedAttributesForVirtualPageView = state.cachedAttributesForVirtualPageView
                .copy(threadId = tId)
        }

        // The flag is set before the trigger, so the event fires once even if both this method and
        // onFirstTokenReceived arrive.
        if (!state.isMessageSentAnalyticsTriggered) {
            state.isMessageSentAnalyticsTriggered = true
            // Null ids become "" here and are turned back into null inside
            // triggerOnMessageSentAnalytics.
            triggerOnMessageSentAnalytics(
                queryWordCount = queryWordCount,
                frontendRunId = frontendRunId,
                runId = runId.orEmpty(),
                threadId = threadId.orEmpty(),
                leadConceptId = state.cachedAdsMetrics.leadConceptId,
                messageIntent = state.cachedAdsMetrics.messageIntent
            )
        }
    }

    /**
     * Builds the sent-stage attributes, caches them for the run, and sends the same
     * QuerySuccessfullySent event twice: once as a deferred action and once as a screen event.
     */
    private fun triggerOnMessageSentAnalytics(
        queryWordCount: Int,
        frontendRunId: String,
        runId: String,
        threadId: String,
        leadConceptId: String?,
        messageIntent: String?,
    ) {
        // For example, threadId "" becomes null. Unlike runId, a null thread id still replaces the
        // page-view thread id in the next statement.
        val threadIdFinal = threadId.ifBlank { null }
        val runIdFinal = runId.ifBlank { null }
        state.cachedAttributesForVirtualPageView = state.cachedAttributesForVirtualPageView
            .copy(threadId = threadIdFinal)
        runIdFinal?.let { rId ->
            state.cachedAttributesForVirtualPageView = state.cachedAttributesForVirtualPageView
                .copy(runId = rId)
        }

        val attributes = createAttributesForQuerySuccessfullySent(
            frontendRunId = frontendRunId,
            queryWordCount = queryWordCount,
            messageIntent = messageIntent,
            leadConceptId = leadConceptId,
            threadId = threadIdFinal,
            runId = runIdFinal,
            querySource = state.currentQuerySource
        )
        // Replaces the submit-stage attributes cached for this run with ones that also carry
        // intent, contentId and run id.
        state.cacheAttributesForQuery(frontendRunId, attributes)
        omniture.sendDeferredActionEvent(ConversationalAIOmnitureAnalyticsEvent.QuerySuccessfullySent(analyticsAttributes = attributes))
        omniture.sendScreenEvent(ConversationalAIOmnitureAnalyticsEvent.QuerySuccessfullySent(analyticsAttributes = attributes))
    }

    fun onMessageSent(
        query: String,
        queryWordCount: Int,
        frontendRunId: String,
        adsMetrics: CoreAdsMetrics?,
        runId: String?,
        threadId: String?,
    ) {}

    /**
     * Records the arrival of the first token. If neither callback has sent QuerySuccessfullySent
     * yet, it sends it first, then sends FirstWordReceived with the first-token time.
     */
    fun onFirstTokenReceived(
        query: String,
        queryWordCount: Int,
        frontendRunId: String,
        firstToken: String?,
        timeTakenForFirstToken: String,
        adsMetrics: CoreAdsMetrics?,
        runId: String?,
        threadId: String?,
    ) {
        state.cachedAdsMetrics = adsMetrics.toCachedAdsMetrics()
        // Refreshed before the trigger so the page-view intent and contentId match the metrics it
        // reports.
        state.cachedAttributesForVirtualPageView = state.cachedAttributesForVirtualPageView
            .copy(
                messageIntent = state.cachedAdsMetrics.messageIntent,
                contentId = state.cachedAdsMetrics.leadConceptId,
            )

        if (!state.isMessageSentAnalyticsTriggered) {
            state.isMessageSentAnalyticsTriggered = true
            triggerOnMessageSentAnalytics(
                queryWordCount = queryWordCount,
                frontendRunId = frontendRunId,
                runId = runId.orEmpty(),
                threadId = threadId.orEmpty(),
                leadConceptId = state.cachedAdsMetrics.leadConceptId,
                messageIntent = state.cachedAdsMetrics.messageIntent
            )
        }

        // Runs after the trigger, so these thread and run ids (null when blank) override what the
        // trigger set. responseWordCount is cleared because no full answer exists yet.
        state.cachedAttributesForVirtualPageView = state.cachedAttributesForVirtualPageView
            .copy(
                messageIntent = state.cachedAdsMetrics.messageIntent,
                contentId = state.cachedAdsMetrics.leadConceptId,
                threadId = threadId?.ifBlank { null },
                runId = runId?.ifBlank { null },
                queryWordCount = queryWordCount,
                responseWordCount = null,
                responseTimeFirstToken = timeTakenForFirstToken
            )

        // Intent and lead concept come from state.cachedAdsMetrics, which was just refreshed from
        // this call's adsMetrics, so they reflect the newest metrics.
        val attributes = createAttributesForFirstWordReceived(
            frontendRunId = frontendRunId,
            queryWordCount = queryWordCount,
            responseTimeFirstToken = timeTakenForFirstToken,
            messageIntent = state.cachedAdsMetrics.messageIntent,
            leadConceptId = state.cachedAdsMetrics.leadConceptId,
            threadId = threadId?.ifBlank { null },
            runId = runId?.ifBlank { null },
            querySource = state.currentQuerySource
        )
        // Overwrites the run's cached attributes again, now including the first-token time, for
        // later timeout reporting.
        state.cacheAttributesForQuery(frontendRunId, attributes)
        omniture.sendStandaloneActionEvent(ConversationalAIOmnitureAnalyticsEvent.FirstWordReceived(analyticsAttributes = attributes))
    }

    /**
     * Handles the complete answer. It updates page-view attributes with both word counts, sends
     * AnswerReceived to Omniture, then sends one GA event and writes the same event to the event
     * log.
     */
    fun onMessageReceived(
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
        threadId: String?,
    ) {
        state.cachedAdsMetrics = adsMetrics.toCachedAdsMetrics()
        state.cachedAttributesForVirtualPageView = state.cachedAttributesForVirtualPageView
            .copy(
                messageIntent = state.cachedAdsMetrics.messageIntent,
                contentId = state.cachedAdsMetrics.leadConceptId,
                threadId = threadId?.ifBlank { null },
                runId = runId?.ifBlank { null },
                queryWordCount = queryWordCount,
                responseWordCount = responseWordCount,
                responseTimeFirstToken = timeTakenForFirstToken,
            )

        val attributes = createAttributesForAnswerReceived(
            frontendRunId,
            queryWordCount = queryWordCount,
            responseWordCount = responseWordCount,
            responseTimeFirstToken = timeTakenForFirstToken,
            messageIntent = state.cachedAdsMetrics.messageIntent,
            leadConceptId = state.cachedAdsMetrics.leadConceptId,
            threadId = threadId?.ifBlank { null },
            runId = runId?.ifBlank { null },
            querySource = state.currentQuerySource,
        )
        state.cacheAttributesForQuery(frontendRunId, attributes)
        omniture.sendStandaloneActionEvent(ConversationalAIOmnitureAnalyticsEvent.AnswerReceived(analyticsAttributes = attributes))

        // The event name is state.gaEventName, or "" if that is null. threadId is passed as given,
        // without the blank-to-null step applied to runId. The query source is looked up by
        // frontendRunId rather than taken from currentQuerySource.
        val event = ConversationalAIGAAnalyticsEvent(
            eventName = state.gaEventName.orEmpty(),
            question = query,
            answer = answer.ifBlank { null },
            runId = runId?.ifBlank { null },
            frontendRunId = frontendRunId,
            threadId = threadId,
            feedbackStatus = feedbackStatus,
            responseTimeFirstToken = timeTakenForFirstToken,
            responseTimeToCompletion = timeTakenForFullResponse,
            leadConceptId = state.cachedAdsMetrics.leadConceptId,
            intent = state.cachedAdsMetrics.messageIntent,
            querySource = state.querySourceForQuery(frontendRunId),
        )
        ga.sendGaEvent(event)
        eventLog.logGaEvent(event)
    }

    /**
     * Reports a timeout using the attributes last cached for frontendRunId, with contentId
     * removed; query, runId and threadId are not read.
     */
    fun onMessageTimeout(query: String, runId: String?, frontendRunId: String, threadId: String?) {
        omniture.sendStandaloneActionEvent(
            ConversationalAIOmnitureAnalyticsEvent.TimeoutError(
                analyticsAttributes = state.attributesForQuery(frontendRunId).copy(contentId = null)
            )
        )
    }

    /**
     * Sends a MessageNotDeliveredError Omniture event with no attributes. It then sends a GA event
     * with a fixed name and error type to both GA and the event log, taking intent and lead
     * concept from the last cached metrics.
     */
    fun onMessageNotDelivered(query: String, frontendRunId: String, threadId: String?) {
        omniture.sendStandaloneActionEvent(ConversationalAIOmnitureAnalyticsEvent.MessageNotDeliveredError)
        val event = ConversationalAIGAAnalyticsEvent(
            eventName = "ConvSearchError",
            question = query,
            frontendRunId = frontendRunId,
            threadId = threadId,
            errorType = "not-delivered",
            leadConceptId = state.cachedAdsMetrics.leadConceptId,
            intent = state.cachedAdsMetrics.messageIntent,
            querySource = state.querySourceForQuery(frontendRunId),
        )
        ga.sendGaEvent(event)
        eventLog.logGaEvent(event)
    }

    /**
     * Writes an error event only to the event log, not to GA or Omniture. The error type is always
     * "na" whatever errorType is passed.
     */
    fun onApiErrorDetected(
        query: String,
        answer: String,
        runId: String?,
        frontendRunId: String,
        threadId: String?,
        errorType: String?,
    ) {
        val event = ConversationalAIGAAnalyticsEvent(
            eventName = "Error-EOFException",
            question = query,
            answer = answer.ifBlank { null },
            runId = runId?.ifBlank { null },
            frontendRunId = frontendRunId,
            threadId = threadId,
            errorType = "na",
            leadConceptId = state.cachedAdsMetrics.leadConceptId,
            intent = state.cachedAdsMetrics.messageIntent,
            querySource = state.querySourceForQuery(frontendRunId),
        )
        eventLog.logGaEvent(event)
    }

    /**
     * Each of these builders fills only the attribute fields known at its stage, so later stages
     * add intent, run id, word counts and timing on top of the submit fields.
     */
    private fun createAttributesForQuerySubmitted(
        frontendRunId: String,
        queryWordCount: Int,
        threadId: String? = null,
        querySource: QuerySource? = null,
    ): OmnitureAnalyticsAttributes = OmnitureAnalyticsAttributes(
        threadId = threadId,
        frontendRunId = frontendRunId,
        queryWordCount = queryWordCount,
        querySource = querySource,
    )

    /**
     * Sent-stage attributes, where contentId takes the lead concept id.
     */
    private fun createAttributesForQuerySuccessfullySent(
        frontendRunId: String,
        queryWordCount: Int,
        messageIntent: String? = null,
        leadConceptId: String? = null,
        threadId: String? = null,
        runId: String? = null,
        querySource: QuerySource? = null,
    ): OmnitureAnalyticsAttributes = OmnitureAnalyticsAttributes(
        messageIntent = messageIntent,
        contentId = leadConceptId,
        threadId = threadId,
        runId = runId,
        frontendRunId = frontendRunId,
        queryWordCount = queryWordCount,
        querySource = querySource,
    )

    /**
     * Same fields as the sent stage plus responseTimeFirstToken.
     */
    private fun createAttributesForFirstWordReceived(
        frontendRunId: String,
        queryWordCount: Int,
        responseTimeFirstToken: String,
        messageIntent: String? = null,
        leadConceptId: String? = null,
        threadId: String? = null,
        runId: String? = null,
        querySource: QuerySource? = null,
    ): OmnitureAnalyticsAttributes = OmnitureAnalyticsAttributes(
        messageIntent = messageIntent,
        contentId = leadConceptId,
        threadId = threadId,
        runId = runId,
        frontendRunId = frontendRunId,
        queryWordCount = queryWordCount,
        responseTimeFirstToken = responseTimeFirstToken,
        querySource = querySource,
    )

    /**
     * First-token fields plus responseWordCount, used only for the AnswerReceived event.
     */
    private fun createAttributesForAnswerReceived(
        frontendRunId: String,
        queryWordCount: Int,
        responseWordCount: Int,
        responseTimeFirstToken: String,
        messageIntent: String? = null,
        leadConceptId: String? = null,
        threadId: String? = null,
        runId: String? = null,
        querySource: QuerySource? = null,
    ): OmnitureAnalyticsAttributes = OmnitureAnalyticsAttributes(
        messageIntent = messageIntent,
        contentId = leadConceptId,
        threadId = threadId,
        runId = runId,
        frontendRunId = frontendRunId,
        queryWordCount = queryWordCount,
        responseWordCount = responseWordCount,
        responseTimeFirstToken = responseTimeFirstToken,
        querySource = querySource,
    )
}
