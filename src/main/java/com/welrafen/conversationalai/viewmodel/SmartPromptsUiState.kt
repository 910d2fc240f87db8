package com.welrafen.conversationalai.viewmodel

/**
 * Per-cell smart-prompts visibility state:
 * - [Loading] → prompts are still loading
 * - [Visible] → the prompts resolved for the cell
 * - [Hidden] → nothing to show for the cell
 */
sealed interface SmartPromptsUiState {
    /**
     * Emitted while loading, even if an earlier error or earlier prompts exist.
     */
    data object Loading : SmartPromptsUiState
    data object Hidden : SmartPromptsUiState
    /**
     * getStateFor only builds this with a non-empty list of one or two prompts.
     */
    data class Visible(val prompts: List<String>) : SmartPromptsUiState
}
