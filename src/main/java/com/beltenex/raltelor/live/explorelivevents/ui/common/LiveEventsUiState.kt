/*
 * Sealed states for a live-events load: Loading, Success with the event list, or Error holding the
 * thrown cause.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.common

import com.beltenex.raltelor.live.explorelivevents.data.models.LiveEvent

sealed class LiveEventsUiState {
    object Loading : LiveEventsUiState()
    data class Success(val liveEvents: List<LiveEvent>) : LiveEventsUiState()
    data class Error(val exception: Throwable) : LiveEventsUiState()
}
