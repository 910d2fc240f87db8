/*
 * Describes a cached feed card: a required card_type string plus nullable payload fields for each
 * kind of card.
 */
package com.welrafen.conversationalaicore.datasource.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent payload keys decode to null, but a missing card_type makes decoding fail.
 */
@Serializable
data class CachedFeedCardDto(
    @SerialName("card_type") val cardType: String,
    val pdq: PdqCardDto? = null,
    val editorial: EditorialCardDto? = null,
    @SerialName("topic_synthesis") val topicSynthesis: TopicSynthesisCardDto? = null,
    @SerialName("deepdive") val deepDive: DeepDiveCardDto? = null,
)
