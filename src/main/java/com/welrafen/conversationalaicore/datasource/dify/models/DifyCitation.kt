/*
 * Describes a citation record for decoding with kotlinx.serialization, mapping the snake_case JSON
 * keys onto camelCase properties through SerialName.
 */
package com.welrafen.conversationalaicore.datasource.dify.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The outer object holds at most one payload; if the "citation" key is missing, the null default
 * lets decoding succeed with citation set to null.
 */
@Serializable
data class DifyCitation(val citation: CitationPayload? = null) {
    /**
     * Every field defaults to null, so any absent key decodes without error; publicationType may
     * be null, and so may each of its entries.
     */
    @Serializable
    data class CitationPayload(
        val title: String? = null,
        @SerialName("title_chunk") val titleChunk: String? = null,
        @SerialName("content_type") val contentType: String? = null,
        @SerialName("content_source") val contentSource: String? = null,
        val doi: String? = null,
        val authors: String? = null,
        val journal: String? = null,
        @SerialName("publication_type") val publicationType: List<String?>? = null,
        val keywords: String? = null,
        @SerialName("source_url") val sourceUrl: String? = null,
        @SerialName("date_of_publication") val dateOfPublication: String? = null,
        @SerialName("last_modified") val lastModified: String? = null,
        @SerialName("identification_url") val identificationUrl: String? = null,
        @SerialName("source_details") val sourceDetails: String? = null
    )
}
