package wbmd.mobile.sso.shared.api.model.passkey

import kotlinx.serialization.Serializable

/**
 * The sign-in JSON of the authenticator (a WebAuthn assertion), sent as it came.
 */
@Serializable
data class AuthenticateRequestBody(
    val id: String? = null,
    val rawId: String? = null,
    val type: String? = null,
    val authenticatorAttachment: String? = null,
    val response: AssertionResponseModel? = null,
    val clientExtensionResults: ClientExtensionResultsModel? = null
)

@Serializable
data class AssertionResponseModel(
    val clientDataJSON: String? = null,
    val authenticatorData: String? = null,
    val signature: String? = null,
    val userHandle: String? = null
)
