/*
 * Wraps a remote data source for live events, filters and registration info, turning its flows
 * into callbacks for UI code. Each callback method launches a coroutine in this repository's own
 * scope, since NetworkingScope is the receiver of launch. That coroutine collects the data
 * source's flow and hands each emitted value to onSuccess, while upstream failures reach onError,
 * either as an Error built by handleError or as a plain message. The suspend overloads return the
 * data source's flows unchanged. Filters fall back to a bundled filters.json asset when offline or
 * when the server returns empty lists.
 */
package com.beltenex.raltelor.live.explorelivevents.domain.repository

import android.content.Context
import android.util.Log
import com.beltenex.raltelor.live.explorelivevents.data.datasource.RemoteDataSource
import com.beltenex.raltelor.live.explorelivevents.data.datasource.RemoteDataSourceImpl
import com.beltenex.raltelor.live.explorelivevents.data.models.FiltersResponse
import com.beltenex.raltelor.live.explorelivevents.data.models.LiveEvent
import com.beltenex.raltelor.live.explorelivevents.data.models.LiveEventsResponse
import com.beltenex.raltelor.live.explorelivevents.data.models.ProfessionSpecialtyFilter
import com.beltenex.raltelor.live.explorelivevents.data.models.RegistrationInfo
import com.beltenex.raltelor.live.explorelivevents.data.models.SearchFilter
import com.beltenex.raltelor.live.explorelivevents.domain.common.NetworkingScope
import com.beltenex.raltelor.live.explorelivevents.domain.persistence.SharedPreferencesManager
import com.beltenex.raltelor.live.explorelivevents.ui.common.Error
import com.beltenex.raltelor.live.explorelivevents.util.GsonUtils
import com.beltenex.raltelor.live.explorelivevents.util.getErrorImageRes
import com.beltenex.raltelor.live.explorelivevents.util.isNetworkAvailable
import com.beltenex.raltelor.live.explorelivevents.util.readJsonFromAssets
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import retrofit2.HttpException
import retrofit2.http.Query

/**
 * RemoteDataSourceImpl is used unless another RemoteDataSource is passed in. The NetworkingScope
 * supertype supplies the coroutine scope for every launch below.
 */
class RepositoryImpl(
    private val remoteDataSource: RemoteDataSource = RemoteDataSourceImpl(),
) : NetworkingScope(), Repository {

    private val tag = RepositoryImpl::class.java.simpleName

    override fun getLiveEvents(
        context: Context,
        specialty: List<String>?,
        location: List<String>?,
        startDate: String?,
        endDate: String?,
        eventSource: String?,
        tenantId: String?,
        profession: String?,
        onSuccess: (List<LiveEvent>) -> Unit,
        onError: (Error) -> Unit
    ) {
        // Returns at once, and results arrive later through the callbacks. catch only intercepts
        // failures from the upstream flow, so an exception thrown inside onSuccess is not routed
        // to onError.
        launch {
            // Arguments are positional, and profession goes ahead of eventSource and tenantId,
            // unlike this method's own parameter order. Any change to either signature must keep
            // these positions aligned.
            remoteDataSource.getLiveEvents(
                specialty,
                location,
                startDate,
                endDate,
                profession,
                eventSource,
                tenantId,
            ).catch { exception ->
                handleError(context, onError, exception) // Call the error handler
            }.collect { response ->
                onSuccess(response.liveEvents)
            }
        }
    }

    /**
     * No catch is added here, so the collector of the returned flow must handle its failures.
     */
    override suspend fun getEventsForUser(email: String?): Flow<LiveEventsResponse> {
        return remoteDataSource.getEventsForUser(email)
    }

    /**
     * Delivers a pair of search filters and location names. An empty result from the server is not
     * an error: it switches to the bundled asset. If that asset also yields nothing, onSuccess
     * receives two empty lists.
     */
    override fun getFilters(
        context: Context,
        startDate: String?,
        onSuccess: (Pair<List<SearchFilter>, List<String>>) -> Unit,
        onError: (String) -> Unit
    ) {
        // Only the online branch launches a coroutine. The offline branch reads the asset on the
        // calling thread and calls onSuccess before returning.
        if (isNetworkAvailable(context)) {
            launch {
                // A failure without a localized message gets a fixed fallback text.
                remoteDataSource
                    .getFilters(startDate).catch { cause ->
                        onError(cause.localizedMessage ?: "error while trying to fetch filters")
                    }.collect { response ->
                        if (response.allLocations.isNotEmpty() &&
                            response.searchFilters.isNotEmpty()
                        ) {
                            // Null location entries are dropped. For example, allLocations of
                            // ["A", null, "B"] with non-empty searchFilters gives
                            // onSuccess(searchFilters, ["A", "B"]).
                            val filtersResponse = FiltersResponse(
                                searchFilters = response.searchFilters,
                                allLocations = response.allLocations.filterNotNull(),
                            )
                            onSuccess(
                                Pair(
                                    filtersResponse.searchFilters,
                                    filtersResponse.allLocations
                                )
                            )
                        } else {
                            // Reached when either list is empty. The asset is first written to the
                            // filters_cache preference, then read again from the asset itself for
                            // the callback.
                            cacheFromLocalStorage(context)
                            // runCatching turns an asset read or parse failure into null, so the
                            // caller gets two empty lists instead of onError.
                            runCatching { getFiltersFromLocalStorage(context) }.getOrNull()?.let {
                                onSuccess(Pair(it.searchFilters, it.allLocations))
                            } ?: onSuccess(Pair(listOf(), listOf()))
                        }
                    }
            }
        } else {
            // Offline, the bundled asset is the only source, and no cache write happens on this
            // path.
            getFiltersFromLocalStorage(context)?.let {
                onSuccess(Pair(it.searchFilters, it.allLocations))
            } ?: onSuccess(Pair(listOf(), listOf()))
        }
    }

    /**
     * Looks up a single event by aventriId, and a null event is passed to onSuccess as is.
     * Failures get the same handleError mapping as getLiveEvents.
     */
    override fun getLiveEvent(
        context: Context,
        aventriId: String,
        @Query("eventSource") eventSource: String?,
        @Query("tenantId") tenantId: String?,
        onSuccess: (LiveEvent?) -> Unit,
        onError: (Error) -> Unit
    ) {
        launch {
            remoteDataSource
                .getEventByAventriId(
                    aventriId,
                    eventSource,
                    tenantId,
                ).catch { cause ->
                    handleError(context, onError, cause)
                }.collect { event ->
                    onSuccess(event)
                }
        }
    }

    override fun getRegistrationInfo(
        liveEventId: String,
        eventPresence: String?,
        eventSource: String?,
        tenantId: String?,
        uac: String?,
        onSuccess: (response: RegistrationInfo) -> Unit,
        onError: (errorMessage: String) -> Unit
    ) {
        // Failures here are logged and reduced to a string rather than an Error object.
        launch {
            remoteDataSource
                .getRegistrationInfo(
                    liveEventId,
                    eventPresence,
                    eventSource,
                    tenantId,
                    uac,
                ).catch { cause ->
                    Log.e(tag, cause.toString())
                    // When the throwable has no localized message, the fallback names the event.
                    // For a liveEventId of 42 it ends with "for event 42".
                    onError(
                        cause.localizedMessage
                            ?: "error while trying to fetch registration info for event $liveEventId"
                    )
                }.collect { registrationInfo ->
                    onSuccess(registrationInfo)
                }
        }
    }

    /**
     * Pass-through of the data source's flow, unlike the callback overload, which adds the asset
     * fallback and null filtering.
     */
    override suspend fun getFilters(startDate: String?): Flow<FiltersResponse> {
        return remoteDataSource.getFilters(startDate)
    }

    /**
     * Pass-through as well, with no error handling added.
     */
    override suspend fun getProfessionSpecialtyFilter(profession: String?): Flow<List<ProfessionSpecialtyFilter>> {
        return remoteDataSource.getProfessionSpecialtyFilter(profession)
    }

    /**
     * Builds an Error with showError always true, so only the message and image vary. For HTTP
     * failures the status code picks the message and is also passed to getErrorImageRes. For
     * example, a 414 yields "Too many selections..." with getErrorImageRes(414, context).
     */
    internal fun handleError(
        context: Context,
        onError: (Error) -> Unit,
        exception: Throwable
    ) {
        when (exception) {
            is HttpException -> {
                // Only 404 and 414 get specific texts. Any other status, such as 500, gets the
                // generic message with the image chosen for that same code.
                when (exception.code()) {
                    404 -> onError(
                        Error(
                            showError = true,
                            message = "No events found!",
                            errorImage = getErrorImageRes(exception.code(), context),
                        )
                    )

                    414 -> onError(
                        Error(
                            showError = true,
                            message = "Too many selections. Please select fewer items, and try again.",
                            errorImage = getErrorImageRes(exception.code(), context),
                        )
                    )

                    else -> onError(
                        Error(
                            showError = true,
                            message = "Something went wrong",
                            errorImage = getErrorImageRes(exception.code(), context),
                        )
                    )
                }
            }

            else -> {
                // Failures without an HTTP status are logged first. Whatever the actual cause,
                // they are given the image getErrorImageRes returns for 403.
                Log.e(tag, exception.localizedMessage.toString())
                onError(
                    Error(
                        showError = true,
                        message = "Something went wrong",
                        errorImage = getErrorImageRes(403, context),
                    )
                )
            }
        }
    }

    /**
     * Stores the response as Gson-serialized JSON under filters_cache. A null response passes null
     * to saveString for the same key rather than skipping the write.
     */
    private fun cacheFilters(context: Context, filtersResponse: FiltersResponse?) {
        val sharedPreferencesManager = SharedPreferencesManager.getInstance(context)
        if (filtersResponse != null) {
            sharedPreferencesManager.saveString(
                CACHED_FILTERS,
                GsonUtils.serialize(FiltersResponse::class.java, filtersResponse),
            )
        } else {
            sharedPreferencesManager.saveString(
                CACHED_FILTERS,
                null
            )
        }
    }

    /**
     * Copies the bundled filters.json asset into the preference cache. Any exception from reading,
     * parsing or saving is logged and swallowed, so getFilters carries on either way.
     */
    internal fun cacheFromLocalStorage(context: Context) {
        try {
            val filtersJsonFromLocalStorage = context.readJsonFromAssets("filters.json")
            cacheFilters(
                context,
                GsonUtils.deserialize(FiltersResponse::class.java, filtersJsonFromLocalStorage),
            )
        } catch (exception: Exception) {
            Log.e(tag, exception.stackTrace.toString())
        }
    }

    /**
     * Reads and parses the asset on every call and catches nothing itself, which is why the
     * empty-response path wraps it in runCatching.
     */
    private fun getFiltersFromLocalStorage(
        context: Context
    ): FiltersResponse? {
        val filtersJsonFromLocalStorage = context.readJsonFromAssets("filters.json")
        return GsonUtils.deserialize(FiltersResponse::class.java, filtersJsonFromLocalStorage)
    }

    private companion object {
        /**
         * Preference key shared by both writes in cacheFilters.
         */
        const val CACHED_FILTERS = "filters_cache"
    }
}
