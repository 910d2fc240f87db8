/*
 * Serializable query payload with conversation, user and app context; decoding fails if any of its
 * seven required strings is absent.
 */
package com.welrafen.conversationalaicore.datasource.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class QueryConversationRequest(
    val regId: String,
    val conversationId: String,
    val query: String,
    val specialty: String,
    val appVersion: String,
    val userId: String,
    val timestamp: String
)
