/*
 * Models a network payload for an editorial content card, decoded with kotlinx.serialization. Only
 * cardType has a different wire name, card_type; each other field uses its Kotlin name as its key.
 */
package com.welrafen.conversationalaicore.datasource.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a payload missing any key still decodes: cardType becomes
 * "editorial", cmeCreditType an empty list, suppressComment false, the rest null.
 */
@Serializable
data class EditorialCardDto(
    @SerialName("card_type") val cardType: String = "editorial",
    val contentId: String? = null,
    val uri: String? = null,
    val title: String? = null,
    val publicationName: String? = null,
    val publicationDate: String? = null,
    val sourceOrigin: String? = null,
    val imageUrl: String? = null,
    val imageCredit: String? = null,
    val contentType: String? = null,
    val docTemplate: String? = null,
    val teaser: String? = null,
    val suppressComment: Boolean = false,
    val category: String? = null,
    val cmeCreditType: List<CmeCreditTypeDto> = emptyList(),
    val cmeDuration: Int? = null,
    val aspenNid: Int? = null,
    val summary: String? = null
)
