/*
 * Declares the remote calls for live events, registration and filter data. Each suspend function
 * returns a Flow, so callers must collect it to receive the response.
 */
package com.beltenex.raltelor.live.explorelivevents.data.datasource

import com.beltenex.raltelor.live.explorelivevents.data.models.FiltersResponse
import com.beltenex.raltelor.live.explorelivevents.data.models.LiveEvent
import com.beltenex.raltelor.live.explorelivevents.data.models.LiveEventsResponse
import com.beltenex.raltelor.live.explorelivevents.data.models.ProfessionSpecialtyFilter
import com.beltenex.raltelor.live.explorelivevents.data.models.RegistrationInfo
import kotlinx.coroutines.flow.Flow

interface RemoteDataSource {

    /**
     * Specialty and location take lists, while profession takes a single string. The trailing
     * optional parameters default to null, so callers can pass only the filters they use.
     */
    suspend fun getLiveEvents(
        specialty: List<String>?, location: List<String>?,
        startDate: String?, endDate: String?, profession: String? = null,
        eventSource: String? = null,
        tenantId: String? = null
    ): Flow<LiveEventsResponse>

    suspend fun getEventsForUser(email: String?): Flow<LiveEventsResponse>

    /**
     * The Flow element is nullable, so collectors must handle a null LiveEvent.
     */
    suspend fun getEventByAventriId(aventriId: String, eventSource: String? = null, tenantId: String? = null): Flow<LiveEvent?>

    suspend fun getRegistrationInfo(
        liveEventId: String,
        eventPresence: String? = null,
        eventSource: String? = null,
        tenantId: String? = null,
        uac: String? = null
    ):
            Flow<RegistrationInfo>

    suspend fun getFilters(startDate: String?):
            Flow<FiltersResponse>

    suspend fun getProfessionSpecialtyFilter(profession: String?):
            Flow<List<ProfessionSpecialtyFilter>>
}
