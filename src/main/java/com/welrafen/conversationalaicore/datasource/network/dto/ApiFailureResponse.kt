/*
 * Serializable holder of code, message and status; each is null when missing from decoded input.
 */
package com.welrafen.conversationalaicore.datasource.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ApiFailureResponse(
    val code: String? = null,
    val message: String? = null,
    val status: Int? = null
)
