/*
 * Callback contract receiving the login response after a passkey succeeds.
 */
package wbmd.mobile.docscribe.delegates

import wbmd.mobile.sso.shared.api.model.login.LoginUserResponse

interface PasskeyResponseDelegate {
    fun onPasskeySuccess(loginUserResponse: LoginUserResponse)
}
