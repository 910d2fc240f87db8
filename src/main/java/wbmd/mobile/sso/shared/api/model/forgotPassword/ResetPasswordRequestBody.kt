/*
 * Carries the email, new password and encrypted reset token sent to reset a password.
 */
package wbmd.mobile.sso.shared.api.model.forgotPassword

import kotlinx.serialization.Serializable

/**
 * Only linkedSites may be omitted when constructing; it defaults to null.
 */
@Serializable
data class ResetPasswordRequestBody(
    val regEmail: String,
    val isInputValidation: Boolean,
    val regPassword: String,
    val linkedSites: String? = null,
    val scode: String,
    val clientId: String,
    val locale: String,
    val encryptedResetToken: String
)
