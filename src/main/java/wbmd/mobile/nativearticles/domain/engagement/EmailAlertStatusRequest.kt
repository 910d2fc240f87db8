package wbmd.mobile.nativearticles.domain.engagement

import retrofit2.Response
import wbmd.mobile.nativearticles.data.remote.EmailAlertApi
import wbmd.mobile.nativearticles.data.remote.dto.emailalert.EmailAlertResponse

/** Requests the e-mail alert subscription status for the lead concept and user and returns the response. */
internal suspend fun emailAlertStatusRequest(
    emailAlertApi: EmailAlertApi?,
    leadConceptId: String,
    guid: String
): Response<EmailAlertResponse> {
    // Callers must pass a non-null emailAlertApi; `!!` throws NullPointerException before any
    // request is sent.
    return emailAlertApi!!.getStatus(leadConceptId, guid)
}
