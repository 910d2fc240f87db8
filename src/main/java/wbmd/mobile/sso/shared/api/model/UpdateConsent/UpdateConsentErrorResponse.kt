/*
 * Models a serializable error body whose JSON keys errorCode and errorDescription are read into
 * code and message.
 */
package wbmd.mobile.sso.shared.api.model.UpdateConsent

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UpdateConsentErrorResponse(
    @SerialName("errorCode") val code: Int,
    @SerialName("errorDescription") val message: String
)
