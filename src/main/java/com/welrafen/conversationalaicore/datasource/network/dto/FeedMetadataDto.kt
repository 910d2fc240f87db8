/*
 * Models feed metadata decoded by kotlinx.serialization, including two nested objects for served
 * counts and source errors.
 */
package com.welrafen.conversationalaicore.datasource.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All seven properties default to null, so JSON missing any of these keys still decodes;
 * SerialName maps the snake_case keys.
 */
@Serializable
data class FeedMetadataDto(
    val guid: String? = null,
    @SerialName("homepage_id") val homepageId: Int? = null,
    val limit: Int? = null,
    val cursor: String? = null,
    @SerialName("next_cursor") val nextCursor: String? = null,
    @SerialName("served_counts") val servedCounts: ServedCountsDto? = null,
    @SerialName("source_errors") val sourceErrors: SourceErrorsDto? = null
)
