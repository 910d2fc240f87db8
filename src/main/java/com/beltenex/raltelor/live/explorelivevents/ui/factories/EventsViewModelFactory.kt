/*
 * ViewModelProvider factory that builds EventsViewModel from the filters and events use cases it
 * holds, and each create call returns a new EventsViewModel sharing those two use cases.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.factories

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.beltenex.raltelor.live.explorelivevents.domain.usecases.GetEventsUseCase
import com.beltenex.raltelor.live.explorelivevents.domain.usecases.GetFiltersUseCase
import com.beltenex.raltelor.live.explorelivevents.ui.viewmodels.EventsViewModel

class EventsViewModelFactory(
    private val getFiltersUseCase: GetFiltersUseCase,
    private val getEventsUseCase: GetEventsUseCase
) : ViewModelProvider.Factory {
    /**
     * Callers must ask only for EventsViewModel: modelClass is never read, and another type would
     * fail only where the caller uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        EventsViewModel(getFiltersUseCase, getEventsUseCase) as T
}
