/*
 * Holds one list item decoded from network JSON with kotlinx.serialization, mapping snake_case
 * keys onto camelCase properties.
 */
package com.welrafen.conversationalaicore.datasource.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so JSON lacking any of these keys still decodes rather than
 * failing.
 */
@Serializable
data class AiHubPdqListItem(
    @SerialName("pdq_id") val pdqId: String? = null,
    val question: String? = null,
    val order: Int? = null,
    @SerialName("thread_id") val threadId: String? = null,
    @SerialName("key_points") val keyPoints: String? = null,
    @SerialName("thumbnail_url") val thumbnailUrl: String? = null
)
