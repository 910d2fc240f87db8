package com.welrafen.conversationalaicore.datasource.langgraph.models

import kotlinx.serialization.Serializable

/**
 * Response containing reference sources.
 */
@Serializable
data class LangGraphSourcesResponse(
    val sources: List<LangGraphReferenceSource>? = null
)
