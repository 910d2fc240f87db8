/*
 * Declares the data-layer operations on the scribe backend: saving, listing and deleting
 * transcripts, loading, updating and generating summaries, and checking server health.
 */
package wbmd.mobile.docscribe.network

import kotlinx.coroutines.flow.Flow
import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.data.DataResult
import wbmd.mobile.docscribe.model.EmptyResponse
import wbmd.mobile.docscribe.model.HealthResponse
import wbmd.mobile.docscribe.model.SummaryRequest
import wbmd.mobile.docscribe.model.SummaryResponse
import wbmd.mobile.docscribe.model.SummaryUpdate
import wbmd.mobile.docscribe.model.Transcript
import wbmd.mobile.docscribe.model.TranscriptRequest
import wbmd.mobile.docscribe.model.TranscriptResponse

/**
 * Every method returns a Flow of DataResult whose error type is DataError.Network, so callers
 * suspend to get the flow and then collect it to read either the typed body or the failure.
 */
interface ApiRepository : SafeApiCall {
    suspend fun saveTranscript(transcript: TranscriptRequest): Flow<DataResult<Transcript, DataError.Network>>
    /**
     * Takes the same page, page size and name filter as the transcripts list endpoint in
     * ApiService.
     */
    suspend fun getTranscripts(page: Int, itemsPerPage: Int, searchName: String): Flow<DataResult<TranscriptResponse, DataError.Network>>
    suspend fun deleteTranscript(transcriptId: Int): Flow<DataResult<EmptyResponse, DataError.Network>>
    suspend fun loadSummary(transcriptId: Int): Flow<DataResult<SummaryResponse, DataError.Network>>
    suspend fun updateSummary(summaryUpdate: SummaryUpdate): Flow<DataResult<SummaryResponse, DataError.Network>>
    suspend fun generateSummary(
        summaryRequest: SummaryRequest
    ): Flow<DataResult<SummaryResponse, DataError.Network>>
    suspend fun getServerHealth(): Flow<DataResult<HealthResponse, DataError.Network>>
}
