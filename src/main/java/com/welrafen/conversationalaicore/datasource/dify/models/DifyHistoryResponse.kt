/*
 * Holds a history response decoded with kotlinx.serialization: a list of entries, each pairing a
 * query with its answer and metadata.
 */
package com.welrafen.conversationalaicore.datasource.dify.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable with a null default, so a missing JSON key decodes to null rather
 * than failing.
 */
@Serializable
data class DifyHistoryResponse(
    @SerialName("data") val historyData: List<HistoryData?>? = null,
    @SerialName("has_more")val hasMore: Boolean? = null,
    val limit: Int? = null
) {
    /**
     * SerialName maps snake_case keys here, and references reads the "sources" key.
     */
    @Serializable
    data class HistoryData(
        @SerialName("thread_id")val threadId: String? = null,
        @SerialName("run_id")val runId: String? = null,
        @SerialName("created_at")val createdAt: Int? = null,
        val query: String? = null,
        val answer: String? = null,
        val status: String? = null,
        @SerialName("sources")val references: List<DifyReference?>? = null,
        @SerialName("key_points")val keyPoints: String? = null,
        @SerialName("follow_up_questions")val followUpQuestions: List<String?>? = null
    )
}
