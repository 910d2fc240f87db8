package wbmd.mobile.sso.shared.api.model.passkey

import kotlinx.serialization.Serializable

/**
 * The request options of the authenticate start call.
 */
@Serializable
data class AuthenticateResponseModel(
    val publicKeyCredentialRequestOptionsData: PublicKeyCredentialRequestOptionsDataModel? = null
)
