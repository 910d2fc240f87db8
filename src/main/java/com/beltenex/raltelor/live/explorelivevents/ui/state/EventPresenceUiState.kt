/*
 * Closed set of four event presence states; an exhaustive when over them needs no else.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.state

/**
 * UI state for event presence
 */
sealed interface EventPresenceUiState {
    data object Loading : EventPresenceUiState
    data object Neutral : EventPresenceUiState
    data object Hybrid : EventPresenceUiState
    data object NonHybrid : EventPresenceUiState
}
