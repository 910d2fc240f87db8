/*
 * Implements the repository by running each FFQApiService call inside safeApiCall, so callers
 * receive a Flow of DataResource instead of the raw response. Callers going through the interface
 * get a null leadSpecialtyId by default, and that null is passed straight to the service.
 */
package com.raltelor.android.fastFiveQuestion.service

import com.raltelor.android.util.DataResource
import kotlinx.coroutines.flow.Flow
import wbmd.mobile.eed.models.FFQItem

class FFQApiRepositoryImpl(private val ffqApiService: FFQApiService) : FFQApiRepository {

    @Deprecated("This function will be migrated to the EED SDK in a future release.")
    override suspend fun getFFQHome(): Flow<DataResource<FFQItem?>> {
        return safeApiCall {
            ffqApiService.getFFQHome()
        }
    }

    @Deprecated("This function will be migrated to the EED SDK in a future release.")
    override suspend fun getFFQByConditionId(conditionId: String, leadSpecialtyId: String?): Flow<DataResource<List<FFQItem>?>> {
        return safeApiCall {
            ffqApiService.getFFQByConditionId(conditionId, leadSpecialtyId)
        }
    }
}
