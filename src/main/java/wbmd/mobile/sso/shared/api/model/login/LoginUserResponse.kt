package wbmd.mobile.sso.shared.api.model.login

/**
 * Either the session (response) or the server's error.
 */
data class LoginUserResponse(
    val response: LoginResponse? = null,
    val error: LoginErrorResponse? = null
)
