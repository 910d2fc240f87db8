/*
 * Describes one drug record decoded from JSON with kotlinx.serialization, mapping snake_case keys
 * onto camelCase properties.
 */
package com.welrafen.conversationalaicore.datasource.langgraph.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a missing key decodes to null instead of failing, and
 * brandNames can be null rather than an empty list.
 */
@Serializable
data class LangGraphMonographDrug(
    @SerialName("drug_id") val drugId: String? = null,
    @SerialName("content_id") val contentId: String? = null,
    @SerialName("display_name") val displayName: String? = null,
    @SerialName("brand_names") val brandNames: List<String>? = null,
    @SerialName("drug_class") val drugClass: String? = null,
    @SerialName("monograph_url") val monographUrl: String? = null,
    @SerialName("availability") val availability: String? = null
)
