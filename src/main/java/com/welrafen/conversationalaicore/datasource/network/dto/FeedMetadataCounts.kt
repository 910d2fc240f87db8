package com.welrafen.conversationalaicore.datasource.network.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Number of feed cards served, by source.
 */
@Serializable
data class ServedCountsDto(
    val counts: Map<String, Int> = emptyMap()
)

/**
 * Errors the feed service met per source, as sent.
 */
@Serializable
data class SourceErrorsDto(
    val errors: Map<String, JsonElement> = emptyMap()
)
