/*
 * Declares the contract for a conversation backend. It holds mutable session state (conversation
 * id, last received message id, stream URL) and a set of activity ids to ignore, and exposes a
 * flow of socket responses. Its suspend calls for stream URLs, queries, history and event logs
 * return their outcomes as Result values.
 */
package com.welrafen.conversationalaicore.datasource

import com.welrafen.conversationalaicore.datasource.network.dto.ConversationApiResponse
import com.welrafen.conversationalaicore.datasource.network.dto.ConversationHistoryResponse
import com.welrafen.conversationalaicore.datasource.network.dto.EventLogRequest
import com.welrafen.conversationalaicore.datasource.network.dto.EventLogResponse
import com.welrafen.conversationalaicore.datasource.network.dto.QuerySubmittedResponse
import com.welrafen.conversationalaicore.datasource.network.dto.StreamUrlResponse
import kotlinx.coroutines.flow.Flow

interface ConversationService {

    var conversationId: String

    var lastReceivedMessageId: String

    var streamUrl: String

    fun conversationUserId(): String

    /**
     * Returns the ignored activity ids; the add and clear functions below are the interface's only
     * ways to change this set.
     */
    fun activitiesToIgnore(): Set<String>

    fun addToIgnoredActivities(activityId: String)

    fun clearIgnoredActivities()

    val observeSocket: Flow<ConversationApiResponse>

    fun generateUUId(): String

    /**
     * Takes a sender id and a watermark and yields the stream URL response.
     */
    suspend fun generateStreamUrl(
        fromId: String,
        watermark: String,
    ): Result<StreamUrlResponse>

    suspend fun disconnectFromWebsocket()

    suspend fun submitQuery(
        query: String,
        fromId: String = "",
    ): Result<QuerySubmittedResponse>

    suspend fun getConversationHistory(watermark: String): Result<ConversationHistoryResponse>

    suspend fun submitConversationalAILogEvent(
        requestBody: EventLogRequest,
    ): Result<EventLogResponse>
}
