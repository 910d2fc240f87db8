/*
 * Holds one reference entry decoded by kotlinx.serialization, mapping snake_case JSON keys onto
 * camelCase properties.
 */
package com.welrafen.conversationalaicore.datasource.dify.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is nullable with a null default, so a payload missing any key still decodes and
 * leaves that property null.
 */
@Serializable
data class DifyReference(
    @SerialName("content_source") val contentSource: String? = null,
    @SerialName("content_type") val contentType: String? = null,
    @SerialName("identification_url") val identificationUrl: String? = null,
    @SerialName("source_details") val sourceDetails: String? = null,
    @SerialName("source_url") val sourceUrl: String? = null,
    @SerialName("title") val title: String? = null,
    @SerialName("title_chunk") val titleChunk: String? = null
)
