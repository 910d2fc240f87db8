/*
 * A serializable login error: a numeric code and a message, each null when absent.
 */
package wbmd.mobile.sso.shared.api.model.login

import kotlinx.serialization.Serializable

@Serializable
data class LoginErrorResponse(
    val errorCode: Int? = null,
    val errorMessage: String? = null
)
