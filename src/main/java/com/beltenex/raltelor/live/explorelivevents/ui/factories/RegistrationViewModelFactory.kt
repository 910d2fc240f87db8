/*
 * ViewModelProvider factory that builds RegistrationViewModel from the registration-info and
 * event-by-id use cases it holds, and each create call returns a new RegistrationViewModel sharing
 * those two use cases.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.factories

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.beltenex.raltelor.live.explorelivevents.domain.usecases.GetLiveEventByIdUseCase
import com.beltenex.raltelor.live.explorelivevents.domain.usecases.GetRegistrationInfoUseCase
import com.beltenex.raltelor.live.explorelivevents.ui.viewmodels.RegistrationViewModel

class RegistrationViewModelFactory(
    private val getRegistrationInfoUseCase: GetRegistrationInfoUseCase,
    private val getLiveEventByIdUseCase: GetLiveEventByIdUseCase
) : ViewModelProvider.Factory {
    /**
     * Callers must ask only for RegistrationViewModel: modelClass is never read, and another type
     * would fail only where the caller uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        RegistrationViewModel(getRegistrationInfoUseCase, getLiveEventByIdUseCase) as T
}
