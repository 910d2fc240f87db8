/*
 * Exposes the backend's health, transcript, summary, section and template endpoints as suspend
 * functions. Each one returns a Flow of DataResult typed with DataError.Network. Every override
 * follows one path: it wraps a call to the matching ScribeApiService method in a lambda, passes
 * its arguments on unchanged, hands the lambda to safeApiCall and returns that Flow. The class
 * holds no state beyond the injected service, so calls need no set order, and any error mapping or
 * emission behaviour comes from safeApiCall rather than from this code.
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
 * Implementation of the [ScribeApiRepository] interface.
 *
 * This class will utilize the [ScribeApiService] to perform the actual
 * network requests against the backend API.
 *
 */
class ApiRepositoryImpl(
    private val apiService: ScribeApiService
) : ScribeApiRepository {

    /**
     * Takes no input; a success carries the HealthResponse the service returns.
     */
    override suspend fun getServerHealth(): Flow<DataResult<HealthResponse, DataError.Network>> {
        return safeApiCall { apiService.getServerHealth() }
    }

    override suspend fun saveTranscript(transcript: TranscriptRequest): Flow<DataResult<Transcript, DataError.Network>>
    = safeApiCall { apiService.saveTranscript(transcript) }

    /**
     * page, itemsPerPage and searchName are forwarded without checks, so the service and backend
     * decide any range limits and how an empty searchName is treated.
     */
    override suspend fun getTranscripts(page: Int, itemsPerPage: Int, searchName: String): Flow<DataResult<TranscriptResponse, DataError.Network>>
    = safeApiCall { apiService.getTranscripts(page, itemsPerPage, searchName) }

    override suspend fun generateSummary(summaryRequest: SummaryRequest): Flow<DataResult<SummaryResponse, DataError.Network>>
    = safeApiCall { apiService.generateSummary(summaryRequest) }

    override suspend fun loadSummary(transcriptId: Int): Flow<DataResult<SummaryResponse, DataError.Network>>
    = safeApiCall { apiService.loadSummary(transcriptId) }

    /**
     * Delete calls yield EmptyResponse on success, so callers learn only success or a network
     * error, with no returned data.
     */
    override suspend fun deleteTranscript(transcriptId: Int): Flow<DataResult<EmptyResponse, DataError.Network>>
    = safeApiCall { apiService.deleteTranscript(transcriptId) }

    /**
     * summaryId goes first and transcriptId second; swapping them at a call site would still
     * compile, since both are Int.
     */
    override suspend fun deleteSummary(
        summaryId: Int,
        transcriptId: Int
    ): Flow<DataResult<EmptyResponse, DataError.Network>>
    = safeApiCall { apiService.deleteSummary(summaryId, transcriptId) }

    /**
     * This delegates to the service method named updatedSummary, so a rename on either side must
     * be matched here.
     */
    override suspend fun updateSummary(summaryUpdate: SummaryUpdate): Flow<DataResult<SummaryResponse, DataError.Network>>
    = safeApiCall { apiService.updatedSummary(summaryUpdate) }

    override suspend fun getSectionsBySpecialty(specialtyId: String): Flow<DataResult<List<TemplateSection>, DataError.Network>>
    = safeApiCall { apiService.getSectionsBySpecialty(specialtyId) }

    override suspend fun getSectionById(sectionId: Int): Flow<DataResult<TemplateSection, DataError.Network>>
    = safeApiCall { apiService.getSectionById(sectionId) }

    override suspend fun saveSection(sectionBody: SectionBody): Flow<DataResult<TemplateSection, DataError.Network>>
    = safeApiCall { apiService.saveSection(sectionBody) }

    /**
     * sectionId and sectionBody are passed separately, unlike updateTemplate, which sends only a
     * body.
     */
    override suspend fun updateSection(
        sectionId: Int,
        sectionBody: SectionBody
    ): Flow<DataResult<TemplateSection, DataError.Network>>
    = safeApiCall { apiService.updateSection(sectionId, sectionBody) }

    override suspend fun deleteSection(sectionId: Int): Flow<DataResult<EmptyResponse, DataError.Network>>
    = safeApiCall { apiService.deleteSection(sectionId) }

    override suspend fun getTemplates(): Flow<DataResult<List<SummaryTemplate>, DataError.Network>>
    = safeApiCall { apiService.getTemplates() }

    override suspend fun getTemplateById(templateId: Int): Flow<DataResult<SummaryTemplate, DataError.Network>>
    = safeApiCall { apiService.getTemplateById(templateId) }

    override suspend fun saveTemplate(templateBody: TemplateBody): Flow<DataResult<SummaryTemplate, DataError.Network>>
    = safeApiCall { apiService.saveTemplate(templateBody) }

    /**
     * Only the TemplateBody reaches the service, so the template to update must be identified
     * inside the body or resolved by the service.
     */
    override suspend fun updateTemplate(templateBody: TemplateBody): Flow<DataResult<SummaryTemplate, DataError.Network>>
    = safeApiCall { apiService.updateTemplate(templateBody) }

    override suspend fun deleteTemplate(templateId: Int): Flow<DataResult<EmptyResponse, DataError.Network>>
    = safeApiCall { apiService.deleteTemplate(templateId) }
}
