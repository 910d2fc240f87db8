/*
 * Models one page of a thread listing decoded from JSON; a missing data array decodes as an empty
 * list.
 */
package com.welrafen.conversationalaicore.datasource.langgraph.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LangGraphThreadsResponse(
    val limit: Int,
    @SerialName("has_more") val hasMore: Boolean,
    val data: List<ThreadSummary> = emptyList()
) {
    /**
     * The id and both timestamps are required keys, while an absent title decodes as null.
     */
    @Serializable
    data class ThreadSummary(
        @SerialName("thread_id") val threadId: String,
        val title: String? = null,
        @SerialName("created_at") val createdAt: Int,
        @SerialName("updated_at") val updatedAt: Int
    )
}
