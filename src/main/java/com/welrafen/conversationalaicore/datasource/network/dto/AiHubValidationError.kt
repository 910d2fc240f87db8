/*
 * Kotlinx-serializable model of a validation error body, holding a nullable list of details, each
 * with location path, message, type, input and context.
 */
package com.welrafen.conversationalaicore.datasource.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class AiHubValidationError(
    val detail: List<ErrorDetail?>? = null
) {
    @Serializable
    data class ErrorDetail(
        val loc: List<String?>? = null,
        val msg: String? = null,
        val type: String? = null,
        val input: String? = null,
        val ctx: Map<String, String>? = null
    )
}
