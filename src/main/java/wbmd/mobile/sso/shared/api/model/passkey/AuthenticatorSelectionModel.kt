/*
 * Serializable WebAuthn authenticator selection criteria; every field is optional and is null when
 * the server omits it.
 */
package wbmd.mobile.sso.shared.api.model.passkey

import kotlinx.serialization.Serializable

@Serializable
data class AuthenticatorSelectionModel(
    val authenticatorAttachment: String? = null,
    val residentKey: String? = null,
    val requireResidentKey: Boolean? = null,
    val userVerification: String? = null
)
