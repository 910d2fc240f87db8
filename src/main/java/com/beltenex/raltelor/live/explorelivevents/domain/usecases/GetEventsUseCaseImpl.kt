/*
 * Implements the event-list use case by handing every argument to the repository that the UseCase
 * base class supplies through getRepository.
 */
package com.beltenex.raltelor.live.explorelivevents.domain.usecases

import android.content.Context
import com.beltenex.raltelor.live.explorelivevents.data.models.LiveEvent
import com.beltenex.raltelor.live.explorelivevents.domain.common.UseCase
import com.beltenex.raltelor.live.explorelivevents.ui.common.Error

class GetEventsUseCaseImpl  : UseCase() , GetEventsUseCase{


    /**
     * An override cannot redeclare defaults, so eventSource and tenantId keep the null defaults
     * declared in GetEventsUseCase.
     */
    override fun getLiveEvents(
        context: Context,
        specialty: List<String>?,
        location: List<String>?,
        startDate: String?,
        endDate: String?,
        eventSource: String?,
        tenantId: String?,
        profession: String?,
        onSuccess:(List<LiveEvent>)->Unit,
        onError:(Error)->Unit

    ){
        // The wrapping lambdas forward results unchanged.
        getRepository().getLiveEvents(context,
            specialty,
            location,
            startDate,
            endDate, eventSource, tenantId, profession = profession,
            onSuccess = { liveEvents ->
                onSuccess(liveEvents)
            }, onError = { error ->
                onError(error)
            }
            )
    }
}
