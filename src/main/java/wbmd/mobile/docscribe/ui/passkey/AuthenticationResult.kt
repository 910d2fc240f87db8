/*
 * Holds a success flag and an optional error message, null by default.
 */
package wbmd.mobile.docscribe.ui.passkey

data class AuthenticationResult(
    val isSuccess: Boolean, val errorMessage: String? = null
)
