/*
 * Serializable login credentials; rememberMe defaults to true, and a default is only written when
 * the Json instance encodes defaults.
 */
package wbmd.mobile.sso.shared.api.model.login

import kotlinx.serialization.Serializable

@Serializable
data class LoginRequestBody(
    val username: String,
    val password: String,
    val client: String,
    val rememberMe: Boolean = true
)
