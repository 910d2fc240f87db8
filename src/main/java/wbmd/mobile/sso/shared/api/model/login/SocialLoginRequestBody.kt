/*
 * Serializable body for a login request through a social provider.
 */
package wbmd.mobile.sso.shared.api.model.login

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The encrypted email is written under the JSON key "email"; other properties keep their own
 * names.
 */
@Serializable
data class SocialLoginRequestBody(
    val providerName: SocialProvider,
    val providerId: String,
    @SerialName("email")
    val encryptedEmail: String,
    val social: String,
)
