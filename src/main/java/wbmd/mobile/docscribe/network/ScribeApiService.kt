/*
 * Declares the scribe backend's HTTP endpoints for Retrofit, which builds the implementation in
 * createScribeApiService and resolves each relative path against the environment's base URL. Ids
 * go into the path, paging and search go into the query string, and request models go into a JSON
 * body through the Gson converter. Every method is suspend and returns Response, so a non-2xx
 * status comes back as an unsuccessful Response to inspect rather than an exception, while
 * connection failures still throw.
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
import wbmd.mobile.docscribe.model.SectionBody
import wbmd.mobile.docscribe.model.SummaryRequest
import wbmd.mobile.docscribe.model.SummaryResponse
import wbmd.mobile.docscribe.model.SummaryTemplate
import wbmd.mobile.docscribe.model.SummaryUpdate
import wbmd.mobile.docscribe.model.TemplateBody
import wbmd.mobile.docscribe.model.TemplateSection
import wbmd.mobile.docscribe.model.Transcript
import wbmd.mobile.docscribe.model.TranscriptRequest
import wbmd.mobile.docscribe.model.TranscriptResponse

interface ScribeApiService {

    /**
     * The whole SummaryRequest is sent as JSON, and the call can wait up to the client's
     * five-minute read timeout for the reply.
     */
    @POST("scribe/api/summary/generate")
    suspend fun generateSummary(@Body summaryRequest: SummaryRequest): Response<SummaryResponse>

    @POST("scribe/api/transcript/save")
    suspend fun saveTranscript(@Body transcriptRequest: TranscriptRequest): Response<Transcript>

    /**
     * Retrofit appends all three query parameters, so an empty searchName is still sent; page 2
     * with 20 per page gives ?page=2&itemsPerPage=20&searchName=.
     */
    @GET("scribe/api/transcripts")
    suspend fun getTranscripts(
        @Query("page") page: Int,
        @Query("itemsPerPage") itemsPerPage: Int,
        @Query("searchName") searchName: String,
    ): Response<TranscriptResponse>

    @GET("scribe/api/templates")
    suspend fun getTemplates(): Response<List<SummaryTemplate>>

    @GET("scribe/api/templates/{templateId}")
    suspend fun getTemplateById(@Path("templateId") templateId: Int): Response<SummaryTemplate>

    @POST("scribe/api/templates")
    suspend fun saveTemplate(@Body templateBody: TemplateBody): Response<SummaryTemplate>

    /**
     * No id appears in the path, so the template to update can only be identified from fields
     * inside TemplateBody.
     */
    @PUT("scribe/api/templates")
    suspend fun updateTemplate(@Body templateBody: TemplateBody): Response<SummaryTemplate>

    @DELETE("scribe/api/templates/{templateId}")
    suspend fun deleteTemplate(@Path("templateId") templateId: Int): Response<EmptyResponse>

    /**
     * The section paths use a capital S, which is part of the request URL, so keep it exactly when
     * adding section endpoints.
     */
    @POST("scribe/api/Sections")
    suspend fun saveSection(@Body sectionBody: SectionBody): Response<TemplateSection>

    @GET("scribe/api/Sections/specialty/{specialtyId}")
    suspend fun getSectionsBySpecialty(@Path("specialtyId") specialtyId: String): Response<List<TemplateSection>>

    @GET("scribe/api/Sections/{sectionId}")
    suspend fun getSectionById(@Path("sectionId") sectionId: Int): Response<TemplateSection>

    /**
     * Unlike updateTemplate, the target section id travels in the path and the SectionBody is sent
     * alongside it.
     */
    @PUT("scribe/api/Sections/{sectionId}")
    suspend fun updateSection(
        @Path("sectionId") sectionId: Int,
        @Body sectionBody: SectionBody
    ): Response<TemplateSection>

    @DELETE("scribe/api/Sections/{sectionId}")
    suspend fun deleteSection(@Path("sectionId") sectionId: Int): Response<EmptyResponse>

    @DELETE("scribe/api/transcript/{transcriptId}/delete")
    suspend fun deleteTranscript(@Path("transcriptId") transcriptId: Int): Response<EmptyResponse>

    /**
     * The health check sits under api/ without the scribe/ prefix that the other endpoints share.
     */
    @GET("api/health")
    suspend fun getServerHealth(): Response<HealthResponse>

    @PUT("scribe/api/summary/update")
    suspend fun updatedSummary(@Body summaryUpdate: SummaryUpdate): Response<SummaryResponse>

    /**
     * The two path values are filled by name, so the parameter order here does not change the URL.
     */
    @DELETE("scribe/api/summary/{summaryId}/transcript/{transcriptId}/delete")
    suspend fun deleteSummary(
        @Path("summaryId") summaryId: Int,
        @Path("transcriptId") transcriptId: Int
    ): Response<EmptyResponse>

    @GET("scribe/api/transcript/{transcriptId}/summary")
    suspend fun loadSummary(
        @Path("transcriptId") transcriptId: Int
    ): Response<SummaryResponse>

    /**
     * The leading slash makes Retrofit resolve this path from the host root and drop any path in
     * the base URL; with the host-only base URLs from getToScribeBaseUrl, the result matches a
     * relative path.
     */
    @GET("/api/templates")
    suspend fun getSummaryTemplates(): Response<List<SummaryResponse>>
}
