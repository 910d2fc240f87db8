/*
 * A decoded body with one error string, null when the JSON lacks that field.
 */
package com.welrafen.conversationalaicore.datasource.langgraph.models

import kotlinx.serialization.Serializable

@Serializable
data class LangGraphErrorResponse(
    val error: String? = null
)
