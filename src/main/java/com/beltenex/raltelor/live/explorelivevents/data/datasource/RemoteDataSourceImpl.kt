/*
 * Wraps each remote events and registration request in a cold flow that emits one result, so the
 * request runs only when the flow is collected. Each method gets an API object from NetworkManager
 * and, inside apply or run, calls that object's method of the same name, passing its own arguments
 * through. Most flows move to Dispatchers.IO through flowOn with the overridden coroutineContext.
 * getEventsForUser and getProfessionSpecialtyFilter have no flowOn, so they run in the collector's
 * context. Request errors reach the collector everywhere except getProfessionSpecialtyFilter.
 */
package com.beltenex.raltelor.live.explorelivevents.data.datasource

import android.util.Log
import com.beltenex.raltelor.live.explorelivevents.data.api.NetworkManager
import com.beltenex.raltelor.live.explorelivevents.data.models.FiltersResponse
import com.beltenex.raltelor.live.explorelivevents.data.models.LiveEvent
import com.beltenex.raltelor.live.explorelivevents.data.models.LiveEventsResponse
import com.beltenex.raltelor.live.explorelivevents.data.models.ProfessionSpecialtyFilter
import com.beltenex.raltelor.live.explorelivevents.data.models.RegistrationInfo
import com.beltenex.raltelor.live.explorelivevents.domain.common.NetworkingScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlin.coroutines.CoroutineContext

class RemoteDataSourceImpl : NetworkingScope(), RemoteDataSource {
    /**
     * This getter is read on every access and passed to flowOn. Request work upstream of flowOn
     * runs on the IO dispatcher, while collection stays on the caller's dispatcher.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO

    override suspend fun getLiveEvents(
        specialty: List<String>?,
        location: List<String>?,
        startDate: String?,
        endDate: String?,
        profession: String?,
        eventSource: String?,
        tenantId: String?
    ): Flow<LiveEventsResponse> =
        flow {
            // Inside apply the API object is the innermost receiver, so getLiveEvents here calls
            // its request method rather than recursing into this override. The camelCase dates are
            // passed as start_date and end_date.
            NetworkManager.eventsApi().apply {
                emit(
                    getLiveEvents(
                        specialty = specialty,
                        profession = profession,
                        location = location,
                        start_date = startDate,
                        end_date = endDate,
                        eventSource = eventSource,
                        tenantId = tenantId
                    )
                )
            }
        }.flowOn(coroutineContext)



    override suspend fun getEventsForUser(email: String?): Flow<LiveEventsResponse> =
        flow {
            // No flowOn follows this flow, so the request runs on whatever dispatcher collects it.
            NetworkManager.eventsApi().apply {
                emit(
                    getEventsForUser(email)
                )
            }
        }

    override suspend fun getFilters(startDate: String?): Flow<FiltersResponse> =
        flow {
            NetworkManager.eventsApi().apply {
                emit(getFilters(startDate = startDate))
            }
        }.flowOn(coroutineContext)

    override suspend fun getEventByAventriId(
        aventriId: String,
        eventSource: String?,
        tenantId: String?
    ): Flow<LiveEvent?> =
        flow {
            NetworkManager.eventsApi().apply {
                // Only the liveEvents list of the response is kept.
                val response = getEventByAventriId(aventriId, eventSource, tenantId).liveEvents

                // At most one event is emitted for this id. An empty list emits null, and if the
                // list holds three events, only the first is emitted.
                if (response.isEmpty()) {
                    emit(null)
                } else {
                    emit(response[0])
                }
            }
        }.flowOn(coroutineContext)

    override suspend fun getRegistrationInfo(
        liveEventId: String,
        eventPresence: String?,
        eventSource: String?,
        tenantId: String?,
        uac: String?
    ): Flow<RegistrationInfo> =
        flow {
            NetworkManager.registrationApi().apply {
                emit(
                    getRegistrationInfo(
                        liveEventId, eventPresence,
                        eventSource, tenantId, uac
                    )
                )
            }
        }.flowOn(coroutineContext)

    override suspend fun getProfessionSpecialtyFilter(profession: String?): Flow<List<ProfessionSpecialtyFilter>> {
        return flow {
            // Any exception from the request other than cancellation is logged and replaced by
            // an empty list, so collectors see no request error.
            val response: List<ProfessionSpecialtyFilter> = try {
                NetworkManager.eventsApi().run {
                    getProfessionSpecialtyFilters(profession = profession)
                }
            } catch (e: CancellationException) {
                // Rethrowing keeps cancellation of the collector working, instead of turning it
                // into an empty list.
                throw e
            } catch (e: Exception) {
                Log.e("RemoteDataSourceImpl", "getProfessionSpecialtyFilter -> ${e.message}")
                listOf()
            }
            emit(response)
        }
    }
}
