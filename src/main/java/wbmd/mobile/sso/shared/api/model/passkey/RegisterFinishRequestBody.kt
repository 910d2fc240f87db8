package wbmd.mobile.sso.shared.api.model.passkey

import kotlinx.serialization.Serializable

/**
 * The registration JSON of the authenticator (a WebAuthn attestation), sent as it came.
 */
@Serializable
data class RegisterFinishRequestBody(
    val id: String? = null,
    val rawId: String? = null,
    val type: String? = null,
    val authenticatorAttachment: String? = null,
    val response: PublicKeyResponseModel? = null,
    val clientExtensionResults: ClientExtensionResultModel? = null
)
