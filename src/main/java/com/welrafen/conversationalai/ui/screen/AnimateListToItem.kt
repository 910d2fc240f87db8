package com.welrafen.conversationalai.ui.screen

import androidx.compose.foundation.lazy.LazyListState

/**
 * Function to animate the list to a specific item
 */
private suspend fun animateListToItem(state: LazyListState, index: Int) {
    // Suspends until the animation finishes or the calling coroutine is cancelled.
    state.animateScrollToItem(index = index)
}
