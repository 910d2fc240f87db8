package com.welrafen.conversationalaicore.datasource.langgraph.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents a single LangGraph reference source.
 * All fields are optional and default to null.
 */
@Serializable
data class LangGraphReferenceSource(
    @SerialName("inline_ref_number") val inlineRefNumber: Int? = null,
    val title: String? = null,
    @SerialName("title_chunk") val titleChunk: String? = null,
    @SerialName("short_journal") val shortJournal: String? = null,
    @SerialName("content_type") val contentType: String? = null,
    @SerialName("content_source") val contentSource: String? = null,
    @SerialName("source_url") val sourceUrl: String? = null,
    @SerialName("identification_url") val identificationUrl: String? = null,
    @SerialName("source_details") val sourceDetails: String? = null,
)
