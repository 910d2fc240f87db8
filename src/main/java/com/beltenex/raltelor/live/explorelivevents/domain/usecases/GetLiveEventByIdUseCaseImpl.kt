/*
 * Implements single-event lookup and per-user event listing by delegating to the repository
 * obtained from the UseCase base class.
 */
package com.beltenex.raltelor.live.explorelivevents.domain.usecases

import android.content.Context
import com.beltenex.raltelor.live.explorelivevents.data.models.LiveEvent
import com.beltenex.raltelor.live.explorelivevents.data.models.LiveEventsResponse
import com.beltenex.raltelor.live.explorelivevents.domain.common.UseCase
import com.beltenex.raltelor.live.explorelivevents.ui.common.Error
import kotlinx.coroutines.flow.Flow

class GetLiveEventByIdUseCaseImpl : UseCase() , GetLiveEventByIdUseCase{

    override fun getLiveEvent(
        context: Context,
        aventriId: String,
        eventSource: String?,
        tenantId: String?,
        onSuccess:(LiveEvent?)->Unit,
        onError:(Error)->Unit
    ){
        val repository = getRepository()
        // Arguments go positionally in the repository's order: context, aventriId, eventSource,
        // tenantId. The lambdas pass results on unchanged, including a null event.
        repository.getLiveEvent(context,aventriId,eventSource,tenantId,
            onSuccess = { liveEvent ->
                onSuccess(liveEvent)
            },
            onError = { error ->
                onError(error)
            })
    }

    /**
     * Returns the repository's Flow directly, adding no mapping or error handling.
     */
    override suspend fun getEventsForUser(email: String?): Flow<LiveEventsResponse> {
        return getRepository().getEventsForUser(email)
    }
}
