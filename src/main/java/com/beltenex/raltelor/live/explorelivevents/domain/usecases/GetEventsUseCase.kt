/*
 * Contract for fetching live events filtered by specialty, location, dates and source, with the
 * result reported through callbacks.
 */
package com.beltenex.raltelor.live.explorelivevents.domain.usecases

import android.content.Context
import com.beltenex.raltelor.live.explorelivevents.data.models.LiveEvent
import com.beltenex.raltelor.live.explorelivevents.ui.common.Error

interface GetEventsUseCase {
    /**
     * Unlike the repository method, profession has no default here, so every caller must pass it.
     */
    fun getLiveEvents(
        context: Context,
        specialty: List<String>?,
        location: List<String>?,
        startDate: String?,
        endDate: String?,
        eventSource: String? = null,
        tenantId: String? = null,
        profession: String?,
        onSuccess:(List<LiveEvent>)->Unit,
        onError:(Error)->Unit
    )
}
