/*
 * Contract for fetching FFQ quiz data as flows of DataResource, with the safe-call wrapper
 * inherited from SafeApiCall.
 */
package com.raltelor.android.fastFiveQuestion.service

import com.raltelor.android.util.DataResource
import com.raltelor.android.util.SafeApiCall
import kotlinx.coroutines.flow.Flow
import wbmd.mobile.eed.models.FFQItem

interface FFQApiRepository : SafeApiCall {
    suspend fun getFFQHome(): Flow<DataResource<FFQItem?>>

    suspend fun getFFQByConditionId(conditionId: String, leadSpecialtyId: String? = null): Flow<DataResource<List<FFQItem>?>>
}
