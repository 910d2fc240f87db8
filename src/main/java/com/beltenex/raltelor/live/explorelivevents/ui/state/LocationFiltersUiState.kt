/*
 * Load outcomes for location filter options: still loading, failed with a message, or loaded.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.state

import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * UI state for location filter options
 */
sealed interface LocationFiltersUiState {
    object Loading : LocationFiltersUiState
    data class Error(val message: String) : LocationFiltersUiState
    /**
     * Compose observes edits made to this list after emission.
     */
    data class Success(val filters: SnapshotStateList<String>) :
        LocationFiltersUiState
}
