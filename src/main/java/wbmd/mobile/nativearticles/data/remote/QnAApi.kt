/*
 * Declares the questionnaire endpoints: getForm fetches a form by questionnaire and form id for a
 * site, and saveUserResponse posts a user's answers; both send the aggregated query value.
 */
package wbmd.mobile.nativearticles.data.remote

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import wbmd.mobile.nativearticles.data.remote.dto.qna.QnAForm
import wbmd.mobile.nativearticles.data.remote.dto.qna.QnASaveRequest
import wbmd.mobile.nativearticles.data.remote.dto.qna.QnASaveResponse
import wbmd.mobile.nativearticles.data.remote.helper.RewriteWithEnvironmentConfig

/**
 * Uses the api subdomain for environment rewriting and declares no Retrostash cache key or
 * invalidation, unlike the other APIs here.
 */
@RewriteWithEnvironmentConfig(subdomain = "api")
interface QnAApi {

    @GET("questionnaire/{questionnaireId}/form/{formId}")
    suspend fun getForm(
        @Path("questionnaireId") questionnaireId: String,
        @Path("formId") formId: String,
        @Query("aggregated") aggregated: String,
        @Query("siteId") siteId: String,
    ): Response<QnAForm>

    @POST("save/userresponse")
    suspend fun saveUserResponse(
        @Body request: QnASaveRequest,
        @Query("aggregated") aggregated: String,
    ): Response<QnASaveResponse>
}
