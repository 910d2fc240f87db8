/*
 * Serializable error body whose property names errorCode and errorMessage are also its JSON keys.
 */
package wbmd.mobile.sso.shared.api.model.deactivateUser

import kotlinx.serialization.Serializable

@Serializable
class DeactivateUserErrorResponse(
    val errorCode: Int,
    val errorMessage: String,
)
