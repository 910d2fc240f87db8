/*
 * Maps one reference entry of a JSON payload to Kotlin, renaming snake_case keys such as
 * article_id to camelCase properties.
 */
package com.welrafen.conversationalaicore.datasource.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is nullable and defaults to null, so a missing key decodes to null instead of
 * failing.
 */
@Serializable
data class TopicSynthesisReferenceDto(
    val url: String? = null,
    @SerialName("article_id")
    val articleId: String? = null,
    @SerialName("posting_date")
    val postingDate: String? = null,
    @SerialName("reference_num")
    val referenceNum: Int? = null,
    val title: String? = null,
    @SerialName("source_summary")
    val sourceSummary: String? = null,
    @SerialName("publication_name")
    val publicationName: String? = null,
    val doi: String? = null,
    @SerialName("content_source")
    val contentSource: String? = null
)
