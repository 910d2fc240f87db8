/*
 * Screen state whose only field is the current PasskeyStatus.
 */
package wbmd.mobile.docscribe.ui.passkey

data class PasskeyAuthenticateState(
    val status: PasskeyStatus,
)
