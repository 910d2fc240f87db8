package com.welrafen.conversationalai.analytics.answerpage

import com.welrafen.conversationalai.analytics.OmnitureAnalyticsAttributes
import com.welrafen.conversationalai.data.CachedAdsMetrics
import com.welrafen.conversationalai.data.QuerySource
import com.welrafen.conversationalai.ui.components.FeedbackResult
import com.welrafen.conversationalaicore.models.FeedbackType

/** Cached Ads / query-source state shared by provider-specific [AnswerPageAnalytics] implementations. */
class AnswerPageAnalyticsState {
    /** Cached ads metrics. */
    var cachedAdsMetrics: CachedAdsMetrics = CachedAdsMetrics()

    /** OmnitureAnalyticsAttributes cached for the virtual page view. */
    var cachedAttributesForVirtualPageView: OmnitureAnalyticsAttributes = OmnitureAnalyticsAttributes()

    /** Query source for analytics. */
    var currentQuerySource: QuerySource? = null

    /** Last feedback type. */
    var previousFeedbackType: FeedbackType = FeedbackType.Na

    var gaEventName: String? = null

    var isMessageSentAnalyticsTriggered: Boolean = false

    var pageNumber: Int = 0

    var feedbackResult: FeedbackResult? = null

    /**
     * Frontend-owned run id for the in-flight query. Used as fallback by [attributesForReply].
     * Cleared in [reset].
     */
    var activeFrontendRunId: String? = null

    /** Per-query analytics cache, keyed by frontend run id. */
    private val attributesByFrontendRunId = LinkedHashMap<String, OmnitureAnalyticsAttributes>()

    /** Reverse index for server run id -> frontend run id. */
    private val frontendRunIdByReplyId = mutableMapOf<String, String>()

    /**
     * Cache analytics metadata for a specific query, keyed by frontend runId.
     * If the same runId receives multiple patches, merge them so later lifecycle events do not
     * overwrite earlier data.
     */
    fun cacheAttributesForQuery(frontendRunId: String?, attributes: OmnitureAnalyticsAttributes) {
        // Null or blank ids are ignored, so lookups for such queries only ever get empty
        // attributes.
        if (frontendRunId.isNullOrBlank()) return
        val existing = attributesByFrontendRunId[frontendRunId]
        // Merge instead of replace, so later lifecycle patches for the same query keep earlier
        // fields. The first patch for an id is stored as is.
        val merged = existing?.mergedWith(attributes) ?: attributes
        attributesByFrontendRunId[frontendRunId] = merged
        // Only the incoming patch's runId is indexed. A reply id cached again under another
        // frontend run id now points to the latest one.
        attributes.runId?.takeIf { it.isNotBlank() }?.let { replyId ->
            frontendRunIdByReplyId[replyId] = frontendRunId
        }
    }

    /**
     * Reply-scoped analytics. Maps the reply id to its frontend run id and falls back to
     * [activeFrontendRunId] when the reply id is null, blank or unknown.
     */
    fun attributesForReply(replyToId: String?): OmnitureAnalyticsAttributes = when {
        // A null or blank replyToId uses the active frontend run id. If nothing is cached for it,
        // empty attributes are returned.
        replyToId == null ->
            activeFrontendRunId?.let { attributesByFrontendRunId[it] } ?: OmnitureAnalyticsAttributes()

        replyToId.isBlank() ->
            activeFrontendRunId?.let { attributesByFrontendRunId[it] } ?: OmnitureAnalyticsAttributes()

        else -> (frontendRunIdByReplyId[replyToId] ?: activeFrontendRunId)
            ?.let { attributesByFrontendRunId[it] }
            ?: OmnitureAnalyticsAttributes()
    }

    /**
     * Query-scoped analytics by frontend runId, as populated by [cacheAttributesForQuery].
     */
    fun attributesForQuery(frontendRunId: String): OmnitureAnalyticsAttributes {
        // A miss returns empty attributes rather than null.
        return attributesByFrontendRunId[frontendRunId] ?: OmnitureAnalyticsAttributes()
    }

    /** querySource scoped to the query's frontend run id. */
    fun querySourceForQuery(frontendRunId: String?): QuerySource? =
        frontendRunId
            ?.let { attributesByFrontendRunId[it]?.querySource }
            ?: currentQuerySource

    /** Sets the current query source and updates the cached virtual page view attributes. */
    fun setQuerySource(source: QuerySource?) {
        currentQuerySource = source
        // copy keeps the other cached page-view fields and replaces only querySource.
        cachedAttributesForVirtualPageView = cachedAttributesForVirtualPageView.copy(
            querySource = source,
        )
    }

    /** Drop all answer-page analytics state. */
    fun reset() {
        // gaEventName, isMessageSentAnalyticsTriggered, pageNumber, feedbackResult and
        // previousFeedbackType are left untouched.
        cachedAdsMetrics = CachedAdsMetrics()
        cachedAttributesForVirtualPageView = OmnitureAnalyticsAttributes()
        activeFrontendRunId = null
        currentQuerySource = null
        attributesByFrontendRunId.clear()
        frontendRunIdByReplyId.clear()
    }
}
