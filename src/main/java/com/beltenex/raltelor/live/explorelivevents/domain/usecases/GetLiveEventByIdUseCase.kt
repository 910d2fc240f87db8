/*
 * Contract for fetching one live event by aventriId through callbacks, and a user's events by
 * email as a Flow.
 */
package com.beltenex.raltelor.live.explorelivevents.domain.usecases

import android.content.Context
import com.beltenex.raltelor.live.explorelivevents.data.models.LiveEvent
import com.beltenex.raltelor.live.explorelivevents.data.models.LiveEventsResponse
import com.beltenex.raltelor.live.explorelivevents.ui.common.Error
import kotlinx.coroutines.flow.Flow

interface GetLiveEventByIdUseCase {
    /**
     * onSuccess takes a nullable LiveEvent, so callers must handle a success that has no event.
     */
    fun getLiveEvent(
        context: Context,
        aventriId: String,
        eventSource: String? = null,
        tenantId: String? = null,
        onSuccess:(LiveEvent?)->Unit,
        onError:(Error)->Unit
    )
    suspend fun getEventsForUser(email: String?) : Flow<LiveEventsResponse>
}
