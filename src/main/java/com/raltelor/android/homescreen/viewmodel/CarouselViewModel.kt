/*
 * Holds the carousel's view state in a StateFlow and changes it only by copying the current value.
 * One call rebuilds the nugget list from the passkey manager, another switches between collapsed
 * and expanded, and another sets whether shaking is allowed. Each change goes through
 * MutableStateFlow.update, so concurrent calls each apply to the latest state.
 */
package com.raltelor.android.homescreen.viewmodel

import androidx.lifecycle.ViewModel
import com.raltelor.android.homescreen.util.HomePrefs
import com.raltelor.android.homescreen.util.prepareNuggetList
import com.raltelor.android.util.DependencyInjector
import com.welrafen.registration.passkey.PasskeyManager
import com.welrafen.uicomponents.models.carousel.CarouselState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class CarouselViewModel(private val passkeyManager: PasskeyManager) : ViewModel() {

    // Resolved from the registered dependencies on first use
    private val homePrefs: HomePrefs by lazy {
        // The lookup uses this literal string as its key. A missing entry, or one of another type,
        // throws the first time homePrefs is read.
        val name = "HomePrefs"
        DependencyInjector.dependencyMap[name] as? HomePrefs
            ?: throw IllegalStateException("No provider registered for type $name")
    }

    private val _state: MutableStateFlow<CarouselViewState> =
        MutableStateFlow(CarouselViewState())
    val state: StateFlow<CarouselViewState>
        get() = _state

    /**
     * Replaces only nuggetList; the layout and shake flags carry over unchanged.
     */
    fun refreshNuggetList() {
        _state.update { currentState ->
            currentState.copy(
                nuggetList = prepareNuggetList(passkeyManager)
            )
        }
    }

    /**
     * Passing true gives COLLAPSED and false gives EXPANDED.
     */
    fun changeLayout(isCollapsed: Boolean) {
        _state.update { currentState ->
            currentState.copy(
                carouselState = if (isCollapsed) CarouselState.COLLAPSED else CarouselState.EXPANDED
            )
        }
    }

    fun setActive(isCarouselActive: Boolean) {
        _state.update { currentState ->
            currentState.copy(
                shakeAvailable = isCarouselActive
            )
        }
    }
}
