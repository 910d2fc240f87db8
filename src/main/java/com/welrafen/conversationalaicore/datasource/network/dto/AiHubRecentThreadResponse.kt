package com.welrafen.conversationalaicore.datasource.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The hub's most recent thread as it is kept in the hub cache.
 */
@Serializable
data class AiHubRecentThreadResponse(
    @SerialName("thread_id") val threadId: String? = null,
    val name: String? = null,
    val status: String? = null,
    @SerialName("created_at") val createdAt: Int? = null,
    @SerialName("updated_at") val updatedAt: Int? = null
)
