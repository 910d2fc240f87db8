/*
 * Implements DxApiRepository by passing each DXApiService call, as an unexecuted lambda, to
 * safeApiCall, which turns the Retrofit Response into a Flow of DataResult. No method adds its own
 * mapping or error handling, so every outcome depends on that shared wrapper.
 */
package wbmd.mobile.docscribe.network

import kotlinx.coroutines.flow.Flow

import retrofit2.Response

import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.data.DataResult
import wbmd.mobile.docscribe.model.ConditionDetails
import wbmd.mobile.docscribe.model.DiagnosisDetails
import wbmd.mobile.docscribe.model.DiagnosisHistoricItem
import wbmd.mobile.docscribe.model.DiagnosisRequest
import wbmd.mobile.docscribe.model.DiagnosisResult
import wbmd.mobile.docscribe.model.EmptyResponse

internal class DxApiRepositoryImpl(
    private val diagnosisApiService: DXApiService
) : DxApiRepository {

    /**
     * This override delegates straight to the implementation inherited through DxApiRepository, so
     * behavior is unchanged.
     */
    override suspend fun <D> safeApiCall(
        block: suspend () -> Response<D>
    ): Flow<DataResult<D, DataError.Network>> =
        super<DxApiRepository>.safeApiCall(block)

    override suspend fun generateDiagnosis(
        diagnosisRequest: DiagnosisRequest
    ): Flow<DataResult<List<DiagnosisResult>, DataError.Network>> =
        safeApiCall {
            diagnosisApiService.generateDiagnosis(diagnosisRequest)
        }

    override suspend fun getDiagnoses(
        page: Int,
        itemsPerPage: Int
    ): Flow<DataResult<List<DiagnosisHistoricItem>, DataError.Network>> =
        safeApiCall {
            // page and itemsPerPage carry the interface defaults of 1 and 100 when callers omit
            // them.
            diagnosisApiService.getDiagnoses(page, itemsPerPage)
        }

    override suspend fun getDiagnosis(
        diagnosisId: Int
    ): Flow<DataResult<DiagnosisDetails, DataError.Network>> =
        safeApiCall {
            diagnosisApiService.getDiagnosis(diagnosisId)
        }

    override suspend fun getCondition(
        diagnosisId: Int,
        conditionId: Int
    ): Flow<DataResult<ConditionDetails, DataError.Network>> =
        safeApiCall {
            diagnosisApiService.getCondition(diagnosisId, conditionId)
        }

    override suspend fun deleteDiagnosis(
        diagnosisId: Int
    ): Flow<DataResult<EmptyResponse, DataError.Network>>  =
        safeApiCall {
            // Only the lambda is built here; the delete request is sent when safeApiCall invokes
            // it.
            diagnosisApiService.deleteDiagnosis(diagnosisId)
        }


}
