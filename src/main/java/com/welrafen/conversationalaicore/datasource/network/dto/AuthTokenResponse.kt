/*
 * Serializable token payload whose fields all default to null, so absent keys still decode.
 */
package com.welrafen.conversationalaicore.datasource.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The key expires_in is read into expiresIn, while the other fields use their property names as
 * keys.
 */
@Serializable
data class AuthTokenResponse(
    val conversationId: String? = null,
    @SerialName("expires_in")
    val expiresIn: Int? = null,
    val token: String? = null
)
