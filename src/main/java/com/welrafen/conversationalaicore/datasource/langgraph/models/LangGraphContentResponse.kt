/*
 * Serializable model with one optional content string, which is null when the field is missing.
 */
package com.welrafen.conversationalaicore.datasource.langgraph.models

import kotlinx.serialization.Serializable

@Serializable
internal data class LangGraphContentResponse(
    val content: String? = null
)
