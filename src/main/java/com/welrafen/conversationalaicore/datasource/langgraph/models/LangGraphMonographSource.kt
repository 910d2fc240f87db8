/*
 * Source details for monograph content, decoded from snake_case JSON keys that the SerialName
 * annotations map to camelCase properties.
 */
package com.welrafen.conversationalaicore.datasource.langgraph.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON keys that are missing decode to null, since every property defaults to null.
 */
@Serializable
data class LangGraphMonographSource(
    @SerialName("monograph_url") val monographUrl: String? = null,
    @SerialName("display_label") val displayLabel: String? = null,
    @SerialName("data_vintage") val dataVintage: String? = null,
    @SerialName("section_path") val sectionPath: String? = null
)
