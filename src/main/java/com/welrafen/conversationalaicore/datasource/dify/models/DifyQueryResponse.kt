/*
 * Describes a serializable query response with nullable type, content and nested kwargs fields.
 */
package com.welrafen.conversationalaicore.datasource.dify.models

import kotlinx.serialization.Serializable

@Serializable
data class DifyQueryResponse(
    val type: String? = null,
    val content: String? = null,
    val kwargs: Kwargs? = null
) {
    /**
     * Each field defaults to null, so absent keys decode without error.
     */
    @Serializable
    data class Kwargs(
        val index: Int? = null,
        val name: String? = null,
        val status: String? = null,
        val step: String? = null
    )
}
