/*
 * A decoded error with a message and a code, each null when the JSON omits it.
 */
package com.welrafen.conversationalaicore.datasource.langgraph.models

import kotlinx.serialization.Serializable

@Serializable
data class LangGraphError(
    val message: String? = null,
    val code: String? = null
)
