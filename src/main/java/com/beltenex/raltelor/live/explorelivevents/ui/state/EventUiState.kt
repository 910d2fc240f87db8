package com.beltenex.raltelor.live.explorelivevents.ui.state

import com.beltenex.raltelor.live.explorelivevents.data.models.LiveEvent

/**
 * UI state for a single event details
 */
sealed interface EventUiState {
    data object Loading : EventUiState
    data class Error(val message: String) : EventUiState
    /**
     * Live may carry a null event, so readers must handle a Live state with no event.
     */
    data class Live(val event: LiveEvent?) : EventUiState
    data object Registered : EventUiState // User is registered
    data object NotRegistered : EventUiState // User is NOT registered
}
