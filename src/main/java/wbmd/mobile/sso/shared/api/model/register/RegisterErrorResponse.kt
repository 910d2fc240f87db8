/*
 * Serializable error entry holding an integer code and message text, both required.
 */
package wbmd.mobile.sso.shared.api.model.register

import kotlinx.serialization.Serializable

@Serializable
data class RegisterErrorResponse(
    val code: Int,
    val message: String
)
