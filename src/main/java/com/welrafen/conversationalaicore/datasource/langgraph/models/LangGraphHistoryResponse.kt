/*
 * Kotlinx-serialization model for a paged history payload: the top level carries the page limit, a
 * has_more flag and the entries, each holding one query/answer turn plus optional citations,
 * sources, follow-ups and other attachments. SerialName maps snake_case keys to camelCase
 * properties.
 */
package com.welrafen.conversationalaicore.datasource.langgraph.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * limit and has_more have no defaults, so decoding fails without them, while a missing data array
 * yields an empty page.
 */
@Serializable
data class LangGraphHistoryResponse(
    val limit: Int,
    @SerialName("has_more") val hasMore: Boolean,
    val data: List<HistoryItem> = emptyList(),
) {
    /**
     * Only thread_id is required; absent strings become empty, status becomes "normal", and the
     * rest become null.
     */
    @Serializable
    data class HistoryItem(
        @SerialName("thread_id") val threadId: String,
        @SerialName("run_id") val runId: String = "",
        val query: String = "",
        val answer: String = "",
        @SerialName("created_at") val createdAt: Int? = null,
        val status: String = "normal",
        @SerialName("early_summary") val earlySummary: String? = null,
        val sources: List<LangGraphCitationSource>? = null,
        @Serializable(with = LangGraphCitationsMapSerializer::class)
        val citations: Map<String, LangGraphCitationsResponse.CitationGroup>? = null,
        @SerialName("follow_up_questions") val followUpQuestions: List<FollowUpQuestion>? = null,
        @SerialName("related_articles") val relatedArticles: List<JsonElement>? = null,
        @SerialName("gray_area_modules") val grayAreaModules: List<LangGraphGrayAreaModulesResponse.GrayAreaModule>? = null,
        @SerialName("drug_monograph_response") val drugMonographResponse: JsonElement? = null,
        val error: LangGraphError? = null,
    ) {
        /**
         * Every field defaults to null, so any subset of keys decodes.
         */
        @Serializable
        data class FollowUpQuestion(
            @SerialName("fwq_id") val fwqId: String? = null,
            val type: String? = null,
            val question: String? = null,
        )
    }
}
