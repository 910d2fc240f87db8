/*
 * Retrofit interfaces for the live events and registration endpoints, plus the object that serves
 * them. NetworkManager builds one Retrofit instance lazily from baseUrl and caches it, and
 * eventsApi and registrationApi create service proxies from it. Setting baseUrl drops the cache,
 * so the next call rebuilds against the new address. Proxies obtained earlier keep the old
 * address, so the URL should be set before any API is requested.
 */
package com.beltenex.raltelor.live.explorelivevents.data.api

import com.beltenex.raltelor.live.explorelivevents.data.models.FiltersResponse
import com.beltenex.raltelor.live.explorelivevents.data.models.LiveEventsResponse
import com.beltenex.raltelor.live.explorelivevents.data.models.ProfessionSpecialtyFilter
import com.beltenex.raltelor.live.explorelivevents.data.models.RegistrationInfo
import com.beltenex.raltelor.live.explorelivevents.util.Constants
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query
import java.util.concurrent.TimeUnit

interface EventsApi {
    /**
     * Retrofit leaves out a null query value and repeats a list parameter once per element:
     * specialty = [a, b] sends specialty=a&specialty=b. These paths have no leading slash, so they
     * resolve under any path the base URL carries.
     */
    @GET("api/live-events")
    suspend fun getLiveEvents(
        @Query("specialty") specialty: List<String>?,
        @Query("profession") profession: String?,
        @Query("location") location: List<String>?,
        @Query("start_date") start_date: String?,
        @Query("end_date") end_date: String?,
        @Query("eventSource") eventSource: String?,
        @Query("tenantId") tenantId: String?
    ): LiveEventsResponse

    @GET("api/live-events/user")
    suspend fun getEventsForUser(@Query("email") email: String?): LiveEventsResponse

    @GET("api/live-events/filters")
    suspend fun getFilters(@Query("startDate") startDate: String?): FiltersResponse

    @GET("api/live-events/aventri")
    suspend fun getEventByAventriId(
        @Query("aventriId") aventriId: String,
        @Query("eventSource") eventSource: String?,
        @Query("tenantId") tenantId: String?
    ): LiveEventsResponse

    @GET("api/live-events/profession-specialty")
    suspend fun getProfessionSpecialtyFilters(@Query("profession") profession: String?): List<ProfessionSpecialtyFilter>
}

interface RegistrationApi {
    @GET("api/registration")
    suspend fun getRegistrationInfo(
        @Query("liveEventId") liveEventId: String,
        @Query("eventPresence") eventPresence: String?,
        @Query("eventSource") eventSource: String?,
        @Query("tenantId") tenantId: String?,
        @Query("uac") uac: String?
    ): RegistrationInfo
}

/**
 * Builds the Retrofit clients of the live events API. The host sets [baseUrl] for its environment.
 */
object NetworkManager {
    var baseUrl: String = Constants.BASE_URL
        set(value) {
            field = value
            // Clearing the cached instance is what makes the new URL take effect; without it,
            // retrofit() would keep returning the client built for the old one.
            retrofit = null
        }

    private var retrofit: Retrofit? = null

    /**
     * Retrofit.Builder.baseUrl rejects a URL that does not end in a slash, so a bad baseUrl fails
     * here on first use rather than in the setter.
     */
    private fun retrofit(): Retrofit = retrofit ?: Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(
            OkHttpClient.Builder()
                .connectTimeout(Constants.NETWORK_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(Constants.NETWORK_TIMEOUT, TimeUnit.SECONDS)
                .build()
        )
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .also { retrofit = it }

    fun eventsApi(): EventsApi = retrofit().create(EventsApi::class.java)

    fun registrationApi(): RegistrationApi = retrofit().create(RegistrationApi::class.java)
}
