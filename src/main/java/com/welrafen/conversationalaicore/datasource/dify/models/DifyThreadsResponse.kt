package com.welrafen.conversationalaicore.datasource.dify.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * class to parse and hold the response from asking fetching the list of thread
 * {
 * "limit": 20,
 * "has_more": false,
 * "data": [
 * {
 * "thread_id": "conversation_id1",
 * "status": "normal",
 * "name": "Thread",
 * "created_at": 1650444157,
 * "updated_at": 1650492612
 * },
 * {
 * "thread_id": "conversation_id2",
 * "status": "normal",
 * "name": "New Thread",
 * "created_at": 1649916715,
 * "updated_at": 1649917366
 * }
 * ...
 * ]
 * }
 */
@Serializable
data class DifyThreadsResponse(
    @SerialName("data")
    val threadItem: List<ThreadItem?>? = null,
    @SerialName("has_more")
    val hasMore: Boolean? = null,
    val limit: Int? = null
) {
    /**
     * One entry of "data". Every field defaults to null, so an item missing any key still decodes.
     * Times are Int, such as 1650444157, which stays below Int.MAX_VALUE of 2147483647.
     */
    @Serializable
    data class ThreadItem(
        @SerialName("created_at")
        val createdAt: Int? = null,
        val name: String? = null,
        val status: String? = null,
        @SerialName("thread_id")
        val threadId: String? = null,
        @SerialName("updated_at")
        val updatedAt: Int? = null
    )
}
