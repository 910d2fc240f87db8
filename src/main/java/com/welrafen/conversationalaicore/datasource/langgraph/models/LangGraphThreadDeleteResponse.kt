/*
 * Decodes a JSON response body that carries one required string field, result.
 */
package com.welrafen.conversationalaicore.datasource.langgraph.models

import kotlinx.serialization.Serializable

@Serializable
data class LangGraphThreadDeleteResponse(
    val result: String
)
