/*
 * Holds one citation source decoded from JSON with kotlinx.serialization. Every property is
 * nullable and defaults to null, so a key that is missing or an explicit JSON null both decode to
 * null rather than failing.
 */
package com.welrafen.conversationalaicore.datasource.langgraph.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LangGraphCitationSource(
    @SerialName("inline_ref_number") val inlineRefNumber: Int? = null,
    val title: String? = null,
    @SerialName("title_chunk") val titleChunk: String? = null,
    @SerialName("content_type") val contentType: String? = null,
    @SerialName("content_source") val contentSource: String? = null,
    val doi: String? = null,
    val authors: List<String>? = null,
    val journal: String? = null,
    @SerialName("short_journal") val shortJournal: String? = null,
    @SerialName("publication_type") val publicationType: String? = null,
    val keywords: List<String>? = null,
    @SerialName("source_url") val sourceUrl: String? = null,
    @SerialName("date_of_publication") val dateOfPublication: String? = null,
    @SerialName("last_modified") val lastModified: String? = null,
    @SerialName("identification_url") val identificationUrl: String? = null,
    @SerialName("source_details") val sourceDetails: String? = null
)
