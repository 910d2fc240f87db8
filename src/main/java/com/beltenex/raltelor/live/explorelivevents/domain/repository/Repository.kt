/*
 * Declares the data source that the use cases in this package call for live events, their search
 * filters and registration details. Two styles sit side by side: callback methods that report
 * through an onSuccess or onError lambda, and suspend methods that return a Flow. The error type a
 * caller receives depends on the method: event lookups use Error, while filter and registration
 * methods report a String.
 */
package com.beltenex.raltelor.live.explorelivevents.domain.repository

import android.content.Context
import com.beltenex.raltelor.live.explorelivevents.data.models.FiltersResponse
import com.beltenex.raltelor.live.explorelivevents.data.models.LiveEvent
import com.beltenex.raltelor.live.explorelivevents.data.models.LiveEventsResponse
import com.beltenex.raltelor.live.explorelivevents.data.models.ProfessionSpecialtyFilter
import com.beltenex.raltelor.live.explorelivevents.data.models.RegistrationInfo
import com.beltenex.raltelor.live.explorelivevents.data.models.SearchFilter
import com.beltenex.raltelor.live.explorelivevents.ui.common.Error
import kotlinx.coroutines.flow.Flow
import retrofit2.http.Query

interface Repository {

    fun getLiveEvents(
        context: Context,
        specialty: List<String>?,
        location: List<String>?,
        startDate: String?,
        endDate: String?,
        eventSource: String? = null,
        tenantId: String? = null,
        profession: String? = null,
        onSuccess:(List<LiveEvent>)->Unit,
        onError:(Error)->Unit
    )
    fun getLiveEvent(
        context: Context,
        aventriId: String,
        @Query("eventSource" )eventSource: String?= null,
        @Query("tenantId" )tenantId: String? = null,
        onSuccess:(LiveEvent?)->Unit,
        onError:(Error)->Unit
    )
    /**
     * This is the callback form of filter loading, and its success value pairs a SearchFilter list
     * with a list of strings. It shares its name with the suspend Flow overload below, and the two
     * are told apart by their parameters.
     */
    fun getFilters(
        context: Context,
        startDate: String?,
        onSuccess:(Pair<List<SearchFilter>, List<String>>)->Unit,
        onError:(String)->Unit
    )
    fun getRegistrationInfo(
        liveEventId: String,
        eventPresence: String? = null,
        eventSource: String? = null,
        tenantId: String? = null,
        uac: String? = null,
        onSuccess:(RegistrationInfo)->Unit,
        onError:(String)->Unit
        )

    suspend fun getProfessionSpecialtyFilter(profession: String?) : Flow<List<ProfessionSpecialtyFilter>>
    suspend fun getEventsForUser(email: String?) : Flow<LiveEventsResponse>
    suspend fun getFilters(startDate: String?) : Flow<FiltersResponse>
}
