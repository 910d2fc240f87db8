/*
 * Decodes one CME credit entry, where any absent field becomes null and cmeCredits stays a string.
 */
package com.welrafen.conversationalaicore.datasource.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class CmeCreditTypeDto(
    val creditTypeID: Int? = null,
    val creditTypeName: String? = null,
    val cmeCredits: String? = null,
)
