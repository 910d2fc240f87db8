/*
 * Serializable response wrapper in which every field defaults to null, so a payload missing any
 * key still deserializes.
 */
package wbmd.mobile.sso.shared.api.model.passkey

import kotlinx.serialization.Serializable

@Serializable
data class PasskeyAuthenticateResponseModel(
    val status: String? = null,
    val code: Int? = null,
    val message: String? = null,
    val request: AuthenticateResponseModel? = null
)
