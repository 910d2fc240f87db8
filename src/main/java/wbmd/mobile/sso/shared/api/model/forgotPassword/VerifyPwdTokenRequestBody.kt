/*
 * Wraps the single encrypted reset token sent to verify a password-reset token.
 */
package wbmd.mobile.sso.shared.api.model.forgotPassword

import kotlinx.serialization.Serializable

@Serializable
data class VerifyPwdTokenRequestBody(
    val encryptedResetToken: String
)
