/*
 * Serializable request body holding conversation id, registration id, timestamp and watermark as
 * non-null strings.
 */
package com.welrafen.conversationalaicore.datasource.network.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class ConversationHistoryRequest(
    val conversationId: String,
    val regId: String,
    val timestamp: String,
    val watermark: String,
)
