/*
 * Models one monograph section decoded with kotlinx.serialization, nesting subfields, interaction
 * items and a source.
 */
package com.welrafen.conversationalaicore.datasource.langgraph.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so missing keys still decode; only the first three use
 * snake_case JSON names.
 */
@Serializable
data class LangGraphMonographSection(
    @SerialName("section_id")
    val sectionId: String? = null,
    @SerialName("display_label")
    val displayLabel: String? = null,
    @SerialName("is_active")
    val isActive: Boolean? = null,
    val html: String? = null,
    val subfields: List<LangGraphMonographSubfield>? = null,
    val count: Int? = null,
    val items: List<LangGraphInteractionItem>? = null,
    val source: LangGraphMonographSource? = null
)
