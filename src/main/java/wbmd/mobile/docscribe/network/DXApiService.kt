package wbmd.mobile.docscribe.network

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import wbmd.mobile.docscribe.model.ConditionDetails
import wbmd.mobile.docscribe.model.DiagnosisDetails
import wbmd.mobile.docscribe.model.DiagnosisHistoricItem
import wbmd.mobile.docscribe.model.DiagnosisRequest
import wbmd.mobile.docscribe.model.DiagnosisResult
import wbmd.mobile.docscribe.model.EmptyResponse

/**
 * Paths are relative to the Retrofit base URL. Returning Response means HTTP error codes come back
 * as values rather than exceptions.
 */
interface DXApiService {

    /**
     * A single request yields a list of results.
     */
    @POST("api/diagnosis")
    suspend fun generateDiagnosis(
        @Body request: DiagnosisRequest
    ): Response<List<DiagnosisResult>>

    /**
     * If the caller passes no arguments, the first page of up to 100 items is requested.
     */
    @GET("api/diagnosis")
    suspend fun getDiagnoses(
        @Query("page") page: Int = 1,
        @Query("itemsPerPage") itemsPerPage: Int = 100,
    ): Response<List<DiagnosisHistoricItem>>

    @GET("api/diagnosis/{diagnosisId}")
    suspend fun getDiagnosis(
        @Path("diagnosisId") diagnosisId: Int
    ): Response<DiagnosisDetails>

    @GET("api/diagnosis/{diagnosisId}/condition/{conditionId}")
    suspend fun getCondition(
        @Path("diagnosisId") diagnosisId: Int,
        @Path("conditionId") conditionId: Int
    ): Response<ConditionDetails>

    @DELETE("api/diagnosis/{diagnosisId}")
    suspend fun deleteDiagnosis(
        @Path("diagnosisId") diagnosisId: Int
    ): Response<EmptyResponse>

}
