/*
 * Provides one shared factory for the events screens and one for registration, each built from its
 * concrete use case implementations. Because the object is created once on first access, every
 * caller gets the same factory instances and the same use case objects inside them.
 */
package com.beltenex.raltelor.live.explorelivevents.util

import com.beltenex.raltelor.live.explorelivevents.domain.usecases.GetEventsUseCaseImpl
import com.beltenex.raltelor.live.explorelivevents.domain.usecases.GetFiltersUseCaseImpl
import com.beltenex.raltelor.live.explorelivevents.domain.usecases.GetLiveEventByIdUseCaseImpl
import com.beltenex.raltelor.live.explorelivevents.domain.usecases.GetRegistrationInfoUseCaseImpl
import com.beltenex.raltelor.live.explorelivevents.ui.factories.EventsViewModelFactory
import com.beltenex.raltelor.live.explorelivevents.ui.factories.RegistrationViewModelFactory

object ViewModelFactoryProvider {
    /**
     * The events factory combines the filter lookup and event list use cases.
     */
    val eventsViewModelFactory = EventsViewModelFactory(
        getFiltersUseCase = GetFiltersUseCaseImpl(),
        getEventsUseCase = GetEventsUseCaseImpl()
    )

    val registrationViewModelFactory = RegistrationViewModelFactory(
        getRegistrationInfoUseCase = GetRegistrationInfoUseCaseImpl(),
        getLiveEventByIdUseCase = GetLiveEventByIdUseCaseImpl()
    )
}
