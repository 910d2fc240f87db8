/*
 * Turns the LangGraph answer-page message lifecycle into analytics: Omniture action and screen
 * events, GA events and event-log entries, sent through the three injected sinks. Every handler
 * reads and writes the shared AnswerPageAnalyticsState. That state holds the cached ads metrics,
 * the attribute set for virtual page views, a once-per-message flag and per-query attributes
 * stored under the frontendRunId. For each message, onMessageSubmitted resets the flag and records
 * the active id. Whichever of onAdsMetricsReceived or onFirstTokenReceived runs first then fires
 * query-successfully-sent, and onMessageReceived reports the finished answer. Error and timeout
 * handlers report whatever the state holds when they are called.
 */
package com.welrafen.conversationalai.analytics.answerpage

import com.welrafen.conversationalai.analytics.AiQueryLogEvent
import com.welrafen.conversationalai.analytics.ConversationalAIGAAnalyticsEvent
import com.welrafen.conversationalai.analytics.ConversationalAIOmnitureAnalyticsEvent
import com.welrafen.conversationalai.analytics.OmnitureAnalyticsAttributes
import com.welrafen.conversationalai.data.QuerySource
import com.welrafen.conversationalai.data.isAiHubOrganicQuery
import com.welrafen.conversationalai.data.isAiHubPDQCarouselQuery
import com.welrafen.conversationalai.data.isAiHubPDQFeedCardQuery
import com.welrafen.conversationalai.data.isFromAiHub
import com.welrafen.conversationalai.data.isFromDeepLinkOrUniversalLink
import com.welrafen.conversationalai.data.toCachedAdsMetrics
import com.welrafen.conversationalaicore.models.CoreAdsMetrics

/**
 * LangGraph path: "message sent" analytics fire once per message, either when [CoreAdsMetrics]
 * arrive or on the first token, whichever happens first.
 */
class LangGraphMessageLifecycleAnalytics(
    private val state: AnswerPageAnalyticsState,
    private val omniture: OmnitureEventSink,
    private val ga: GaEventSink,
    private val eventLog: EventLogSink
) {

    fun onMessageSent(
        query: String,
        queryWordCount: Int,
        frontendRunId: String,
        adsMetrics: CoreAdsMetrics?,
        runId: String?,
        threadId: String?
    ) {
        // No-op: "message sent" analytics are triggered from onAdsMetricsReceived or
        // onFirstTokenReceived instead.
    }

    fun onApiErrorDetected(
        query: String,
        answer: String,
        runId: String?,
        frontendRunId: String,
        threadId: String?,
        errorType: String?
    ) {
        // Blank or null thread and run ids are sent as null and a null errorType as an empty
        // string. The query source is looked up by frontendRunId rather than taken from the
        // current source.
        eventLog.logEvent(
            "ConvSearchApp",
            AiQueryLogEvent.apiError(
                qid = frontendRunId,
                threadId = threadId?.ifBlank { null },
                runId = runId?.ifBlank { null },
                query = query,
                errorType = errorType.orEmpty(),
                querySource = state.querySourceForQuery(frontendRunId)
            )
        )
    }

    fun onAdsMetricsReceived(
        query: String,
        queryWordCount: Int,
        frontendRunId: String,
        runId: String?,
        adsMetrics: CoreAdsMetrics,
        threadId: String?
    ) {
        // Replaces the cached metrics with this message's metrics, then copies their intent and
        // lead concept into the page-view attributes so later page views carry them.
        state.cachedAdsMetrics = adsMetrics.toCachedAdsMetrics()
        state.cachedAttributesForVirtualPageView = state.cachedAttributesForVirtualPageView.copy(
            messageIntent = state.cachedAdsMetrics.messageIntent,
            leadConceptId = state.cachedAdsMetrics.leadConceptId
        )

        // Each id is copied only when non-blank, so a null or blank value leaves whatever id the
        // page-view attributes already held.
        if (!runId.isNullOrBlank()) {
            state.cachedAttributesForVirtualPageView =
                state.cachedAttributesForVirtualPageView.copy(runId = runId)
        }
        if (frontendRunId.isNotBlank()) {
            state.cachedAttributesForVirtualPageView =
                state.cachedAttributesForVirtualPageView.copy(frontendRunId = frontendRunId)
        }
        if (!threadId.isNullOrBlank()) {
            state.cachedAttributesForVirtualPageView =
                state.cachedAttributesForVirtualPageView.copy(threadId = threadId)
        }

        // The flag is shared with onFirstTokenReceived. After onMessageSubmitted clears it,
        // whichever of the two runs first fires the event and the other skips it. It is set before
        // the call so the event fires once per message.
        if (!state.isMessageSentAnalyticsTriggered) {
            state.isMessageSentAnalyticsTriggered = true
            // The helper takes non-null strings, so null ids become empty here and the helper
            // turns them back into null. For example, a null threadId becomes an empty string and
            // then null, so the helper clears a threadId that the step above kept.
            triggerOnMessageSentAnalytics(
                queryWordCount = queryWordCount,
                frontendRunId = frontendRunId,
                runId = runId.orEmpty(),
                threadId = threadId.orEmpty(),
                leadConceptId = state.cachedAdsMetrics.leadConceptId.orEmpty(),
                messageIntent = state.cachedAdsMetrics.messageIntent.orEmpty()
            )
        }
    }

    /**
     * Reads lead concept and intent from the adsMetrics argument, not from the cached metrics, and
     * uses its intent field. It changes no state apart from the query-source lookup.
     */
    fun onLeadConceptDetected(
        query: String,
        frontendRunId: String,
        runId: String?,
        adsMetrics: CoreAdsMetrics?,
        threadId: String?
    ) {
        eventLog.logEvent(
            "ConvSearchApp",
            AiQueryLogEvent.leadConceptDetected(
                qid = frontendRunId,
                threadId = threadId.orEmpty(),
                runId = runId.orEmpty(),
                leadConceptId = adsMetrics?.leadConceptId.orEmpty(),
                queryIntent = adsMetrics?.intent.orEmpty(),
                querySource = state.querySourceForQuery(frontendRunId)
            )
        )
    }

    fun onFirstTokenReceived(
        query: String,
        queryWordCount: Int,
        frontendRunId: String,
        firstToken: String?,
        timeTakenForFirstToken: String,
        adsMetrics: CoreAdsMetrics?,
        runId: String?,
        threadId: String?
    ) {
        // Replaces the cached metrics with whatever toCachedAdsMetrics makes of this call's
        // argument, even when it is null. Metrics stored earlier by onAdsMetricsReceived do not
        // survive this step.
        state.cachedAdsMetrics = adsMetrics.toCachedAdsMetrics()
        state.cachedAttributesForVirtualPageView = state.cachedAttributesForVirtualPageView.copy(
            messageIntent = state.cachedAdsMetrics.messageIntent,
            leadConceptId = state.cachedAdsMetrics.leadConceptId
        )

        // Same once-per-message guard as in onAdsMetricsReceived; it fires here only if ads
        // metrics have not arrived yet for this message.
        if (!state.isMessageSentAnalyticsTriggered) {
            state.isMessageSentAnalyticsTriggered = true
            triggerOnMessageSentAnalytics(
                queryWordCount = queryWordCount,
                frontendRunId = frontendRunId,
                runId = runId.orEmpty(),
                threadId = threadId.orEmpty(),
                leadConceptId = state.cachedAdsMetrics.leadConceptId.orEmpty(),
                messageIntent = state.cachedAdsMetrics.messageIntent.orEmpty()
            )
        }

        // No full answer exists yet, so responseWordCount is reset to null. Unlike
        // onAdsMetricsReceived, blank ids here overwrite the stored ones with null instead of
        // keeping them.
        state.cachedAttributesForVirtualPageView = state.cachedAttributesForVirtualPageView.copy(
            messageIntent = state.cachedAdsMetrics.messageIntent,
            leadConceptId = state.cachedAdsMetrics.leadConceptId,
            threadId = threadId?.ifBlank { null },
            runId = runId?.ifBlank { null },
            queryWordCount = queryWordCount,
            responseWordCount = null,
            responseTimeFirstToken = timeTakenForFirstToken
        )

        val firstWordAttributes = createAttributesForFirstWordReceived(
            frontendRunId = frontendRunId,
            queryWordCount = queryWordCount,
            responseTimeFirstToken = timeTakenForFirstToken,
            messageIntent = state.cachedAdsMetrics.messageIntent,
            leadConceptId = state.cachedAdsMetrics.leadConceptId,
            threadId = threadId?.ifBlank { null },
            runId = runId?.ifBlank { null },
            querySource = state.currentQuerySource
        )
        // Storing under frontendRunId lets onMessageTimeout read these attributes back for the
        // same query.
        state.cacheAttributesForQuery(frontendRunId, firstWordAttributes)

        omniture.sendStandaloneActionEvent(
            ConversationalAIOmnitureAnalyticsEvent.FirstWordReceived(firstWordAttributes)
        )

        // Null ids become empty strings in this log entry, while the Omniture attributes above
        // carry them as null.
        eventLog.logEvent(
            "ConvSearchApp",
            AiQueryLogEvent.answerStart(
                qid = frontendRunId,
                threadId = threadId.orEmpty(),
                runId = runId.orEmpty(),
                responseTimeToFirstToken = timeTakenForFirstToken,
                querySource = state.querySourceForQuery(frontendRunId)
            )
        )
    }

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
        threadId: String?
    ) {
        // Refreshes the cached metrics and page-view attributes as onFirstTokenReceived does, and
        // adds the final responseWordCount.
        state.cachedAdsMetrics = adsMetrics.toCachedAdsMetrics()
        state.cachedAttributesForVirtualPageView = state.cachedAttributesForVirtualPageView.copy(
            messageIntent = state.cachedAdsMetrics.messageIntent,
            leadConceptId = state.cachedAdsMetrics.leadConceptId,
            threadId = threadId?.ifBlank { null },
            runId = runId?.ifBlank { null },
            queryWordCount = queryWordCount,
            responseWordCount = responseWordCount,
            responseTimeFirstToken = timeTakenForFirstToken
        )

        val answerAttributes = createAttributesForAnswerReceived(
            frontendRunId = frontendRunId,
            queryWordCount = queryWordCount,
            responseWordCount = responseWordCount,
            responseTimeFirstToken = timeTakenForFirstToken,
            messageIntent = state.cachedAdsMetrics.messageIntent,
            leadConceptId = state.cachedAdsMetrics.leadConceptId,
            threadId = threadId?.ifBlank { null },
            runId = runId?.ifBlank { null },
            querySource = state.currentQuerySource
        )
        // Stored under the same frontendRunId, so a later timeout lookup for this query can read
        // these attributes.
        state.cacheAttributesForQuery(frontendRunId, answerAttributes)

        omniture.sendStandaloneActionEvent(ConversationalAIOmnitureAnalyticsEvent.AnswerReceived(answerAttributes))

        // eventName falls back to an empty string when the state has no name. A blank answer and a
        // null or blank runId are sent as null. threadId is passed as given, so a blank thread id
        // reaches GA unchanged.
        ga.sendGaEvent(
            ConversationalAIGAAnalyticsEvent(
                eventName = state.gaEventName ?: "",
                question = query,
                answer = answer.takeIf { it.isNotBlank() },
                runId = runId.takeIf { !it.isNullOrBlank() },
                frontendRunId = frontendRunId,
                threadId = threadId,
                feedbackStatus = feedbackStatus,
                responseTimeFirstToken = timeTakenForFirstToken,
                responseTimeToCompletion = timeTakenForFullResponse,
                leadConceptId = state.cachedAdsMetrics.leadConceptId,
                intent = state.cachedAdsMetrics.messageIntent
            )
        )

        // The completion log entry repeats both timings and takes lead concept and intent from the
        // cached metrics refreshed at the top of this method.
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
                responseTimeToCompletion = timeTakenForFullResponse,
                querySource = state.querySourceForQuery(frontendRunId)
            )
        )
    }

    fun onMessageTimeout(query: String, runId: String?, frontendRunId: String, threadId: String?) {
        // Sends the attributes that earlier handlers stored for this frontendRunId, with
        // leadConceptId cleared.
        val timeoutAttributes = state.attributesForQuery(frontendRunId).copy(
            leadConceptId = null
        )
        omniture.sendStandaloneActionEvent(ConversationalAIOmnitureAnalyticsEvent.TimeoutError(timeoutAttributes))
    }

    fun onMessageNotDelivered(query: String, frontendRunId: String, threadId: String?) {
        // Sends no per-query attributes to Omniture. The GA event uses the fixed "ConvSearchError"
        // name, the "not-delivered" marker, and lead concept and intent from the cached metrics,
        // which onMessageSubmitted set for this message unless a later handler replaced them.
        omniture.sendStandaloneActionEvent(ConversationalAIOmnitureAnalyticsEvent.MessageNotDeliveredError)

        ga.sendGaEvent(
            ConversationalAIGAAnalyticsEvent(
                "ConvSearchError",
                query,
                null,
                null,
                frontendRunId,
                threadId,
                null,
                null,
                null,
                null,
                "not-delivered",
                state.cachedAdsMetrics.leadConceptId,
                state.cachedAdsMetrics.messageIntent
            )
        )
    }

    /**
     * Must run first for every message. It clears the once-per-message flag; without that reset
     * the flag stays true from the previous message and query-successfully-sent never fires again.
     */
    fun onMessageSubmitted(
        query: String,
        queryWordCount: Int,
        frontendRunId: String,
        adsMetrics: CoreAdsMetrics?,
        threadId: String?
    ) {
        state.cachedAdsMetrics = adsMetrics.toCachedAdsMetrics()
        state.isMessageSentAnalyticsTriggered = false
        state.activeFrontendRunId = frontendRunId
        state.cachedAttributesForVirtualPageView = state.cachedAttributesForVirtualPageView.copy(
            threadId = if (threadId.isNullOrBlank()) null else threadId
        )

        // The builder has no lead-concept parameter, so the cached lead concept is added by copy
        // before the attributes are stored under frontendRunId.
        val querySubmittedAttributes =
            createAttributesForQuerySubmitted(
                frontendRunId = frontendRunId,
                queryWordCount = queryWordCount,
                threadId = threadId?.ifBlank { null },
                querySource = state.currentQuerySource
            ).copy(leadConceptId = state.cachedAdsMetrics.leadConceptId)
        state.cacheAttributesForQuery(frontendRunId, querySubmittedAttributes)

        // The deep-link check comes before the AI-hub check, so a source matching both is reported
        // as PDQuerySubmitted. The == true comparisons send a null source to the else branch.
        when {
            state.currentQuerySource?.isFromDeepLinkOrUniversalLink == true -> {
                val event = ConversationalAIOmnitureAnalyticsEvent.PDQuerySubmitted(querySubmittedAttributes)
                omniture.sendDeferredActionEvent(event)
                omniture.sendScreenEvent(event)
            }

            // Every hub source gets the AiScreenOpened screen event. Only the three listed
            // subtypes also get an action event; other hub sources send none.
            state.currentQuerySource?.isFromAiHub == true -> {
                when {
                    state.currentQuerySource?.isAiHubOrganicQuery == true -> {
                        omniture.sendDeferredActionEvent(
                            ConversationalAIOmnitureAnalyticsEvent.HubOrganicQuerySubmitted(querySubmittedAttributes)
                        )
                    }

                    // The reported position is index + 1, so index 0 is sent as 1. The cast is
                    // needed because a property of another object cannot be smart-cast. It throws
                    // ClassCastException if the source is not a QuerySource.AiHubPDQCarouselQuery.
                    state.currentQuerySource?.isAiHubPDQCarouselQuery == true -> {
                        omniture.sendDeferredActionEvent(
                            ConversationalAIOmnitureAnalyticsEvent.PDQCarouselItemClicked(
                                (state.currentQuerySource as QuerySource.AiHubPDQCarouselQuery).index + 1,
                                querySubmittedAttributes
                            )
                        )
                    }

                    // Unlike the carousel branch, the feed-card index is passed unchanged. The
                    // cast has the same requirement, here on QuerySource.AiHubPDQFeedCardQuery.
                    state.currentQuerySource?.isAiHubPDQFeedCardQuery == true -> {
                        omniture.sendDeferredActionEvent(
                            ConversationalAIOmnitureAnalyticsEvent.PDQFeedCardClicked(
                                (state.currentQuerySource as QuerySource.AiHubPDQFeedCardQuery).index,
                                querySubmittedAttributes
                            )
                        )
                    }

                    else -> {}
                }
                omniture.sendScreenEvent(ConversationalAIOmnitureAnalyticsEvent.AiScreenOpened)
            }

            else -> {
                // Covers every source that is neither a link nor from the hub, including a null
                // source; the same event goes out as both deferred action and screen event.
                val event = ConversationalAIOmnitureAnalyticsEvent.QuerySubmitted(querySubmittedAttributes)
                omniture.sendDeferredActionEvent(event)
                omniture.sendScreenEvent(event)
            }
        }

        // Lead concept comes from the raw adsMetrics argument, with a blank value sent as null.
        eventLog.logEvent(
            "ConvSearchApp",
            AiQueryLogEvent.question(
                qid = frontendRunId,
                threadId = threadId?.ifBlank { null },
                query = query,
                leadConceptId = adsMetrics?.leadConceptId?.takeIf { it.isNotBlank() },
                querySource = state.querySourceForQuery(frontendRunId)
            )
        )
    }

    /**
     * Stamps the ids on the page-view attributes, builds attributes with blank ids as null, stores
     * them under frontendRunId and sends one event as both a deferred action and a screen event.
     * Callers set isMessageSentAnalyticsTriggered before calling it.
     */
    private fun triggerOnMessageSentAnalytics(
        queryWordCount: Int,
        frontendRunId: String,
        runId: String,
        threadId: String,
        leadConceptId: String,
        messageIntent: String
    ) {
        state.cachedAttributesForVirtualPageView =
            state.cachedAttributesForVirtualPageView.copy(threadId = threadId.ifBlank { null })
        // threadId is always overwritten above, but runId only when non-blank, so a blank runId
        // keeps the one already stored.
        if (runId.isNotBlank()) {
            state.cachedAttributesForVirtualPageView =
                state.cachedAttributesForVirtualPageView.copy(runId = runId)
        }

        val querySuccessfullySentAttributes =
            createAttributesForQuerySuccessfullySent(
                frontendRunId = frontendRunId,
                queryWordCount = queryWordCount,
                messageIntent = messageIntent,
                leadConceptId = leadConceptId,
                threadId = threadId.ifBlank { null },
                runId = runId.ifBlank { null },
                querySource = state.currentQuerySource
            )
        state.cacheAttributesForQuery(frontendRunId, querySuccessfullySentAttributes)

        val event =
            ConversationalAIOmnitureAnalyticsEvent.QuerySuccessfullySent(querySuccessfullySentAttributes)
        omniture.sendDeferredActionEvent(event)
        omniture.sendScreenEvent(event)
    }

    /**
     * The attribute builders fill only the fields they are given; every other field keeps whatever
     * default the OmnitureAnalyticsAttributes constructor declares.
     */
    private fun createAttributesForQuerySubmitted(
        frontendRunId: String,
        queryWordCount: Int,
        threadId: String? = null,
        querySource: QuerySource? = null
    ): OmnitureAnalyticsAttributes =
        OmnitureAnalyticsAttributes(
            frontendRunId = frontendRunId,
            queryWordCount = queryWordCount,
            threadId = threadId,
            querySource = querySource
        )

    private fun createAttributesForQuerySuccessfullySent(
        frontendRunId: String,
        queryWordCount: Int,
        messageIntent: String? = null,
        leadConceptId: String? = null,
        threadId: String? = null,
        runId: String? = null,
        querySource: QuerySource? = null
    ): OmnitureAnalyticsAttributes =
        OmnitureAnalyticsAttributes(
            messageIntent = messageIntent,
            leadConceptId = leadConceptId,
            threadId = threadId,
            runId = runId,
            frontendRunId = frontendRunId,
            queryWordCount = queryWordCount,
            querySource = querySource
        )

    private fun createAttributesForFirstWordReceived(
        frontendRunId: String,
        queryWordCount: Int,
        responseTimeFirstToken: String,
        messageIntent: String? = null,
        leadConceptId: String? = null,
        threadId: String? = null,
        runId: String? = null,
        querySource: QuerySource? = null
    ): OmnitureAnalyticsAttributes =
        OmnitureAnalyticsAttributes(
            messageIntent = messageIntent,
            leadConceptId = leadConceptId,
            threadId = threadId,
            runId = runId,
            frontendRunId = frontendRunId,
            queryWordCount = queryWordCount,
            responseTimeFirstToken = responseTimeFirstToken,
            querySource = querySource
        )

    /**
     * The only builder that sets responseWordCount, so among the stored per-query attributes only
     * the answer-received set carries a response word count.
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
        querySource: QuerySource? = null
    ): OmnitureAnalyticsAttributes =
        OmnitureAnalyticsAttributes(
            messageIntent = messageIntent,
            leadConceptId = leadConceptId,
            threadId = threadId,
            runId = runId,
            frontendRunId = frontendRunId,
            queryWordCount = queryWordCount,
            responseWordCount = responseWordCount,
            responseTimeFirstToken = responseTimeFirstToken,
            querySource = querySource
        )
}
