/*
 * Runs event and filter lookups through the two use cases and publishes the results as LiveData,
 * along with data-binding flags for a loading indicator and a show-more control. loadEvents first
 * marks the events stream as loading, then fetchLiveEvents posts success or error from the use
 * case callbacks. getFilters posts only success or error, with no loading state. A failed events
 * request also reaches errorObserver. Screens read the streams through observeLiveEvents and
 * observeFilters and toggle the flags with the setters.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.viewmodels

import android.content.Context

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.beltenex.raltelor.live.explorelivevents.data.models.LiveEvent
import com.beltenex.raltelor.live.explorelivevents.data.models.SearchFilter
import com.beltenex.raltelor.live.explorelivevents.domain.common.Resource
import com.beltenex.raltelor.live.explorelivevents.domain.usecases.GetEventsUseCase
import com.beltenex.raltelor.live.explorelivevents.domain.usecases.GetFiltersUseCase
import com.beltenex.raltelor.live.explorelivevents.ui.common.Error
import com.beltenex.raltelor.live.explorelivevents.util.toServerDate

import kotlin.Pair

import org.threeten.bp.ZonedDateTime

class EventsViewModel constructor(
    private val getFiltersUseCase: GetFiltersUseCase,
    private val getEventsUseCase: GetEventsUseCase
) : ViewModel() {

    private val liveEventsObserver = MutableLiveData<Resource<List<LiveEvent>>>()
    /**
     * A filter result pairs the SearchFilter list with a list of strings, both passed on unchanged
     * from the use case.
     */
    private val filtersObserver = MutableLiveData<Resource<Pair<List<SearchFilter>, List<String>>>>()

    /**
     * This field is public and mutable. It receives the full Error from failed event loads, while
     * the events stream keeps only the error's message.
     */
    val errorObserver = MutableLiveData<Error>()

    /**
     * The accessors return the ObservableBoolean itself, so layouts bound to it update whenever a
     * setter runs.
     */
    private val loader = ObservableBoolean()
    private val showMoreItems = ObservableBoolean()

    fun setLoader(isLoading: Boolean) {
        loader.set(isLoading)
    }

    fun setShowMoreItems(show: Boolean) {
        showMoreItems.set(show)
    }

    fun loader() = loader

    fun showMoreItems() = showMoreItems

    val email = ObservableField<String>()

    fun loadEvents(
        context: Context,
        specialties: List<String>?,
        locations: List<String>?,
        startDate: String?,
        endDate: String?,
        profession: String? = null,
    ) {
        // The value is set directly, so this call must run on the main thread. The callbacks use
        // postValue, so they may complete on any thread.
        liveEventsObserver.value = Resource.loading("Loading", null)
        fetchLiveEvents(
            context,
            specialties,
            locations,
            startDate,
            endDate,
            profession
        )
    }

    /**
     * The default start date is the current time in server format, and it is computed again on
     * each call that leaves it out.
     */
    fun getFilters(context: Context, startDate: String? = toServerDate(ZonedDateTime.now())) {
        getFiltersUseCase.getFilters(
            context,
            startDate,
            onSuccess = {
                filtersObserver.postValue(
                    Resource.success(
                        null,
                        it
                    )
                )
            },
            onError = {
                filtersObserver.postValue(
                    Resource.error(
                        it,
                        null
                    )
                )
            }
        )
    }

    private fun fetchLiveEvents(
        context: Context,
        specialties: List<String>?,
        locations: List<String>?,
        startDate: String?,
        endDate: String?,
        profession: String?
    ) {
        // On error, the Error goes to errorObserver first, and then the events stream gets an
        // error Resource with only the message and no data. On success, the events are wrapped
        // with a null message.
        getEventsUseCase.getLiveEvents(
            context,
            specialties,
            locations,
            startDate,
            endDate,
            profession = profession,
            onSuccess = {
                liveEventsObserver.postValue(
                    Resource.success(
                        null,
                        it
                    )
                )
            },
            onError = {
                errorObserver.postValue(it)
                liveEventsObserver.postValue(
                    Resource.error(
                        it.message,
                        null
                    )
                )
            }
        )
    }

    /**
     * These return the MutableLiveData objects themselves, so callers can also write to them.
     */
    fun observeLiveEvents() = liveEventsObserver
    fun observeFilters() = filtersObserver
}
