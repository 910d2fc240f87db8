/*
 * Asks the email alert API to enable an alert for one lead concept, returning the raw Retrofit
 * response.
 */
package wbmd.mobile.nativearticles.domain.engagement

import retrofit2.Response
import wbmd.mobile.nativearticles.data.remote.dto.emailalert.EmailAlertResponse

internal suspend fun EngagementManager.enableEmailAlert(
    leadConceptId: String,
): Response<EmailAlertResponse> {
    // The `!!` throws a NullPointerException when emailAlertApi is null.
    return emailAlertApi!!.enableAlert(leadConceptId)
}
