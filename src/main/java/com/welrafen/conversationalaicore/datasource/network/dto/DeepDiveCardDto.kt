/*
 * Models one card read from network data; any key left out takes the default shown.
 */
package com.welrafen.conversationalaicore.datasource.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only cardType maps to a key spelled differently, card_type.
 */
@Serializable
data class DeepDiveCardDto(
    @SerialName("card_type") val cardType: String = "deepdive",
    val title: String? = null,
    val contentId: String? = null,
    val teaser: String? = null,
    val uri: String? = null,
    val imageUrl: String? = null
)
