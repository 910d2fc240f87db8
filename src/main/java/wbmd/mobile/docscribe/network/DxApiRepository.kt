/*
 * Declares the diagnosis data operations the app uses, each matching one DXApiService endpoint.
 * Every call returns a Flow of DataResult carrying either the parsed body or a DataError.Network.
 * The SafeApiCall supertype supplies the safeApiCall wrapper that implementations use.
 */
package wbmd.mobile.docscribe.network

import kotlinx.coroutines.flow.Flow

import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.data.DataResult
import wbmd.mobile.docscribe.model.ConditionDetails
import wbmd.mobile.docscribe.model.DiagnosisDetails
import wbmd.mobile.docscribe.model.DiagnosisHistoricItem
import wbmd.mobile.docscribe.model.DiagnosisRequest
import wbmd.mobile.docscribe.model.DiagnosisResult
import wbmd.mobile.docscribe.model.EmptyResponse

interface DxApiRepository : SafeApiCall {

    suspend fun generateDiagnosis(
        diagnosisRequest: DiagnosisRequest
    ): Flow<DataResult<List<DiagnosisResult>, DataError.Network>>

    suspend fun getDiagnoses(
        page: Int = 1,
        itemsPerPage: Int = 100,
    ): Flow<DataResult<List<DiagnosisHistoricItem>, DataError.Network>>

    suspend fun getDiagnosis(
        diagnosisId: Int
    ): Flow<DataResult<DiagnosisDetails, DataError.Network>>

    suspend fun getCondition(
        diagnosisId: Int,
        conditionId: Int
    ): Flow<DataResult<ConditionDetails, DataError.Network>>

    suspend fun deleteDiagnosis(
        diagnosisId: Int
    ): Flow<DataResult<EmptyResponse, DataError.Network>>

}
