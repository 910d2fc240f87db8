/*
 * Describes a stream-URL reply for serialization; every field defaults to null, so absent JSON
 * keys still decode.
 */
package com.welrafen.conversationalaicore.datasource.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class StreamUrlResponse(
    val activityIdsToIgnore: List<String>? = null,
    val conversationId: String? = null,
    val streamUrl: String? = null,
    val agent: String? = null
)
