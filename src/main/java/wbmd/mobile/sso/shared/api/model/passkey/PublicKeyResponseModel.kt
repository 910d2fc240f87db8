/*
 * Carries a passkey public-key response as nullable values that kotlinx.serialization can encode
 * and decode.
 */
package wbmd.mobile.sso.shared.api.model.passkey

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so decoding accepts input that omits any of these fields.
 */
@Serializable
data class PublicKeyResponseModel(
    val clientDataJSON: String?         = null,
    val attestationObject: String?      = null,
    val transports: List<String?>?      = null,
    val authenticatorData: String?      = null,
    val publicKeyAlgorithm: Int?        = null,
    val publicKey: String?              = null
)
