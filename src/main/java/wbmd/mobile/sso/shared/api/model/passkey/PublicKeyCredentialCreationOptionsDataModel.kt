package wbmd.mobile.sso.shared.api.model.passkey

import kotlinx.serialization.Serializable

/**
 * Options for creating a public key credential (passkey).
 */
@Serializable
data class PublicKeyCredentialCreationOptionsDataModel(
    val rp: RpModel? = null,

    val user: UserModel? = null,

    val challenge: String? = null,

    val pubKeyCredParams: List<PubKeyCredParamModel?>? = null,

    val authenticatorSelection: AuthenticatorSelectionModel? = null,

    val attestation: String? = null,

    val extensions: ExtensionsModel? = null
)
