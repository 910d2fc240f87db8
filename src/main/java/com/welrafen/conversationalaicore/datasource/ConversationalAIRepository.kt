/*
 * Wraps a ConversationService and forwards the socket stream, stream-URL generation, query
 * submission, disconnects, log events and history fetches to it, passing each call's Result
 * through unchanged. Only the conversation user id is held here, cached in memory after its first
 * non-empty lookup. The message watermark and the conversation id live in the service, and the
 * properties read and write them there on each access. Resetting clears the conversation id and
 * the ignored activities together.
 */
package com.welrafen.conversationalaicore.datasource

import com.welrafen.conversationalaicore.datasource.network.dto.ConversationApiResponse
import com.welrafen.conversationalaicore.datasource.network.dto.ConversationHistoryResponse
import com.welrafen.conversationalaicore.datasource.network.dto.EventLogRequest
import com.welrafen.conversationalaicore.datasource.network.dto.EventLogResponse
import com.welrafen.conversationalaicore.datasource.network.dto.QuerySubmittedResponse
import com.welrafen.conversationalaicore.datasource.network.dto.StreamUrlResponse
import kotlinx.coroutines.flow.Flow

class ConversationalAIRepository(
    private val conversationService: ConversationService = ConversationServiceImpl(),
) {
    val observeConversation: Flow<ConversationApiResponse> = conversationService.observeSocket
    /**
     * An empty string means not yet fetched; conversationUserId() fills it on first use.
     */
    private var conversationUserId: String = ""

    var lastReceivedMessageId: String
        get() = conversationService.getLastReceivedMessageId()
        set(value) = conversationService.setLastReceivedMessageId(value)

    val conversationId
        get() = conversationService.getConversationId()

    /**
     * The default watermark is read from the service's last received message id each time the call
     * is made, not once at construction.
     */
    suspend fun generateStreamUrl(
        watermark: String = lastReceivedMessageId,
    ): Result<StreamUrlResponse> {
        val conversationUserId = conversationUserId()
        return conversationService.generateStreamUrl(conversationUserId, watermark)
    }

    suspend fun submitChatQuery(
        text: String,
        fromId: String?,
    ): Result<QuerySubmittedResponse> =
        conversationService.submitQuery(text, fromId)

    suspend fun disconnect() {
        conversationService.disconnectFromWebsocket()
    }

    fun conversationUserId(): String {
        // If the service returns an empty id, nothing is effectively cached and every later call
        // asks the service again.
        if (conversationUserId.isNotEmpty()) return conversationUserId

        conversationUserId = conversationService.conversationUserId()
        return conversationUserId
    }

    fun activitiesToIgnore(): Set<String> = conversationService.activitiesToIgnore()

    fun ignoreActivity(activityId: String?) {
        // A null id is dropped without calling the service.
        activityId ?: return
        conversationService.addToIgnoredActivities(activityId)
    }

    fun generateUniqueId(): String = conversationService.generateUUId()

    fun resetConversationId() {
        conversationService.setConversationId(null)
        conversationService.clearIgnoredActivities()
    }

    suspend fun submitConversationalAILogEvent(
        eventLogRequest: EventLogRequest,
    ): Result<EventLogResponse> =
        conversationService.submitConversationalAILogEvent(eventLogRequest)

    suspend fun fetchConversationHistory(
        watermark: String,
    ): Result<ConversationHistoryResponse> =
        conversationService.getConversationHistory(watermark)
}
