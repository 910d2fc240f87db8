/*
 * Holds one card payload as a serializable record, mapping snake_case JSON keys onto Kotlin
 * properties.
 */
package com.welrafen.conversationalaicore.datasource.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A key missing from the input leaves its property null, except cardType, which falls back to
 * "pdq".
 */
@Serializable
data class PdqCardDto(
    @SerialName("card_type") val cardType: String = "pdq",
    @SerialName("pdq_id") val pdqId: String? = null,
    val question: String? = null,
    @SerialName("thread_id") val threadId: String? = null,
    @SerialName("key_points") val keyPoints: String? = null,
    @SerialName("thumbnail_url") val thumbnailUrl: String? = null,
)
