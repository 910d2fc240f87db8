/*
 * Serializable request body pairing a required token string with a client string.
 */
package wbmd.mobile.sso.shared.api.model.register

import kotlinx.serialization.Serializable

@Serializable
data class AuthRequestBody(
    val token: String,
    val client: String
)
