/*
 * Declares the suspend calls the rest of the app uses to reach the scribe backend for summaries,
 * transcripts, templates, sections and server health. Every method returns a Flow of DataResult
 * whose error side is always DataError.Network, so callers collect one result type and branch on
 * success or network error. Every method here has a ScribeApiService endpoint that takes the same
 * parameters.
 */
package wbmd.mobile.docscribe.network

import kotlinx.coroutines.flow.Flow
import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.data.DataResult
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

/**
 * Because the interface extends SafeApiCall, any implementation must also provide SafeApiCall's
 * members.
 */
interface ScribeApiRepository : SafeApiCall {

    suspend fun generateSummary(summaryRequest: SummaryRequest): Flow<DataResult<SummaryResponse, DataError.Network>>
    /**
     * page, itemsPerPage and searchName match the transcript list's query parameters of the same
     * names, and this interface sets no range or emptiness rule on them.
     */
    suspend fun getTranscripts(
        page: Int,
        itemsPerPage: Int,
        searchName: String
    ): Flow<DataResult<TranscriptResponse, DataError.Network>>

    suspend fun saveTranscript(transcript: TranscriptRequest): Flow<DataResult<Transcript, DataError.Network>>
    suspend fun getTemplates(): Flow<DataResult<List<SummaryTemplate>, DataError.Network>>
    suspend fun getTemplateById(templateId: Int): Flow<DataResult<SummaryTemplate, DataError.Network>>
    suspend fun saveTemplate(templateBody: TemplateBody): Flow<DataResult<SummaryTemplate, DataError.Network>>
    suspend fun updateTemplate(templateBody: TemplateBody): Flow<DataResult<SummaryTemplate, DataError.Network>>
    suspend fun deleteTemplate(templateId: Int): Flow<DataResult<EmptyResponse, DataError.Network>>
    suspend fun saveSection(sectionBody: SectionBody): Flow<DataResult<TemplateSection, DataError.Network>>
    /**
     * specialtyId is a String while template and section ids are Int, because the endpoint places
     * it in the path as text.
     */
    suspend fun getSectionsBySpecialty(specialtyId: String): Flow<DataResult<List<TemplateSection>, DataError.Network>>
    suspend fun getSectionById(sectionId: Int): Flow<DataResult<TemplateSection, DataError.Network>>
    suspend fun updateSection(
        sectionId: Int,
        sectionBody: SectionBody
    ): Flow<DataResult<TemplateSection, DataError.Network>>

    suspend fun deleteSection(sectionId: Int): Flow<DataResult<EmptyResponse, DataError.Network>>
    suspend fun deleteTranscript(transcriptId: Int): Flow<DataResult<EmptyResponse, DataError.Network>>
    suspend fun getServerHealth(): Flow<DataResult<HealthResponse, DataError.Network>>
    suspend fun updateSummary(summaryUpdate: SummaryUpdate): Flow<DataResult<SummaryResponse, DataError.Network>>
    /**
     * Deleting a summary needs both its own id and its transcript id, since the endpoint path
     * nests the summary under its transcript.
     */
    suspend fun deleteSummary(
        summaryId: Int,
        transcriptId: Int
    ): Flow<DataResult<EmptyResponse, DataError.Network>>

    /**
     * Keyed by transcript id, not summary id, so a caller can load a transcript's summary without
     * knowing the summary id.
     */
    suspend fun loadSummary(
        transcriptId: Int
    ): Flow<DataResult<SummaryResponse, DataError.Network>>
}
