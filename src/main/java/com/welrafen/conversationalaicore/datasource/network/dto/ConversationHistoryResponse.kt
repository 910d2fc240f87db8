/*
 * Serializable response pairing an agent and conversation id with its nested conversation payload.
 */
package com.welrafen.conversationalaicore.datasource.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ConversationHistoryResponse(
    val agent: String,
    val conversation: ConversationApiResponse,
    val conversationId: String
)
