/*
 * The result of a deactivate-user call: a success string or the server's error, either possibly
 * null.
 */
package wbmd.mobile.sso.shared.api.model.deactivateUser

data class DeactivateUserResponse(
    val success: String? = null,
    val error: DeactivateUserErrorResponse? = null
)
