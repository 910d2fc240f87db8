/*
 * Serializable registration result whose fields all have defaults, so missing keys decode as false
 * or null, and errors arrive as a nullable list.
 */
package wbmd.mobile.sso.shared.api.model.register

import kotlinx.serialization.Serializable

@Serializable
data class RegisterUserResponse(
    val validationStatus: Boolean = false,
    val id: String? = null,
    val timeout: Boolean = false,
    val errorList: List<RegisterErrorResponse>? = null
)
