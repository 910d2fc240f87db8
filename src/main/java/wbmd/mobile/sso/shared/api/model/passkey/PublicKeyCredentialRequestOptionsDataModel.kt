/*
 * Holds passkey sign-in request options for kotlinx.serialization; every field is nullable and
 * defaults to null, so any missing key decodes as null.
 */
package wbmd.mobile.sso.shared.api.model.passkey

import kotlinx.serialization.Serializable

@Serializable
data class PublicKeyCredentialRequestOptionsDataModel(
    val challenge: String? = null,
    val rpId: String? = null,
    val allowCredentials: List<AllowCredentialModel?>? = null,
    val extensions: Extensions? = null,
    val userVerification: String? = null,
)
