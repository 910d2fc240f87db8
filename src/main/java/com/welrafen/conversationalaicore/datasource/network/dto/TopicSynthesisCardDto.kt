/*
 * Maps a topic synthesis card between JSON and Kotlin with kotlinx.serialization, renaming
 * snake_case keys to properties; summary and takeaways go through StringOrStringListSerializer.
 */
package com.welrafen.conversationalaicore.datasource.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so absent keys decode to null, an empty list or "topic_synthesis";
 * with default Json settings, values equal to their defaults are left out when encoding.
 */
@Serializable
data class TopicSynthesisCardDto(
    @SerialName("card_type") val cardType: String = "topic_synthesis",
    @SerialName("user_topic_id") val userTopicId: Int? = null,
    val title: String? = null,
    @SerialName("created_date") val createdDate: String? = null,
    val cta: String? = null,
    @SerialName("thumbnail_url") val thumbnailUrl: String? = null,
    @SerialName("topic_summary")
    @Serializable(with = StringOrStringListSerializer::class)
    val topicSummary: List<String> = emptyList(),
    @SerialName("key_takeaways")
    @Serializable(with = StringOrStringListSerializer::class)
    val keyTakeaways: List<String> = emptyList(),
    val references: List<TopicSynthesisReferenceDto> = emptyList(),
)
