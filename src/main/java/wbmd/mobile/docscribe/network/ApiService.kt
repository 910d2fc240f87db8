/*
 * Retrofit interface for the scribe REST endpoints; each suspend method returns the raw Response,
 * so callers can check status codes and error bodies before using the body that Gson parsed.
 */
package wbmd.mobile.docscribe.network

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import wbmd.mobile.docscribe.model.EmptyResponse
import wbmd.mobile.docscribe.model.HealthResponse
import wbmd.mobile.docscribe.model.SummaryRequest
import wbmd.mobile.docscribe.model.SummaryResponse
import wbmd.mobile.docscribe.model.SummaryUpdate
import wbmd.mobile.docscribe.model.Transcript
import wbmd.mobile.docscribe.model.TranscriptRequest
import wbmd.mobile.docscribe.model.TranscriptResponse

interface ApiService {
    @POST("scribe/api/transcript/save")
    suspend fun saveTranscript(
        @Body transcriptRequest: TranscriptRequest
    ): Response<Transcript>

    /**
     * All three query parameters are non-null, so every request carries them, and an empty
     * searchName is sent as an empty value.
     */
    @GET("scribe/api/transcripts")
    suspend fun getTranscripts(
        @Query("page") page: Int,
        @Query("itemsPerPage") itemsPerPage: Int,
        @Query("searchName") searchName: String
    ): Response<TranscriptResponse>

    /**
     * transcriptId is put into the path, so 42 gives scribe/api/transcript/42/delete.
     */
    @DELETE("scribe/api/transcript/{transcriptId}/delete")
    suspend fun deleteTranscript(
        @Path("transcriptId") transcriptId: Int
    ): Response<EmptyResponse>

    @GET("scribe/api/transcript/{transcriptId}/summary")
    suspend fun loadSummary(
        @Path("transcriptId") transcriptId: Int
    ): Response<SummaryResponse>

    @PUT("scribe/api/summary/update")
    suspend fun updatedSummary(
        @Body summaryUpdate: SummaryUpdate
    ): Response<SummaryResponse>

    @POST("scribe/api/summary/generate")
    suspend fun generateSummary(
        @Body summaryRequest: SummaryRequest
    ): Response<SummaryResponse>

    /**
     * Unlike the other endpoints, this path has no scribe prefix, so it resolves to api/health
     * under the base URL.
     */
    @GET("api/health")
    suspend fun getServerHealth(): Response<HealthResponse>
}
