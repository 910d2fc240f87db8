/*
 * Holds four non-null strings as a serializable network request body, each encoded under its
 * Kotlin property name.
 */
package com.welrafen.conversationalaicore.datasource.network.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class RejoinConversationRequest(
    val regId: String,
    val conversationId: String,
    val watermark: String,
    val timestamp: String,
)
