/*
 * The result of an update-consent call: a success string or the server's error, either possibly
 * null.
 */
package wbmd.mobile.sso.shared.api.model.UpdateConsent

data class UpdateConsentResponse(
    val success: String? = null,
    val error: UpdateConsentErrorResponse? = null
)
