/*
 * A serializable passkey register reply: a status, code and message, with request wrapping the
 * credential creation options. Every field defaults to null when it is missing from the JSON, so
 * callers must check request before reading the options.
 */
package wbmd.mobile.sso.shared.api.model.passkey

import kotlinx.serialization.Serializable

@Serializable
data class PasskeyRegisterResponseModel(
    val status: String? = null,
    val code: Int? = null,
    val message: String? = null,
    val request: RegisterResponseModel? = null
)

/**
 * The creation options of the register start call.
 */
@Serializable
data class RegisterResponseModel(
    val publicKeyCredentialCreationOptionsData: PublicKeyCredentialCreationOptionsDataModel? = null
)
