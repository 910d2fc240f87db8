/*
 * Load outcomes for specialty filter options: still loading, failed with a message, or loaded.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.state

import com.beltenex.raltelor.live.explorelivevents.data.models.SearchFilter

/**
 * UI state for specialty filter options
 */
sealed interface SpecialtyFiltersUiState {
    object Loading : SpecialtyFiltersUiState
    data class Error(val message: String) : SpecialtyFiltersUiState
    /**
     * Read-only list type, so changed filters need a new Success.
     */
    data class Success(val filters: List<SearchFilter>) : SpecialtyFiltersUiState
}
