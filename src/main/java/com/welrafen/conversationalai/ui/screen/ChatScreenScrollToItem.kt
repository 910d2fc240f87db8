package com.welrafen.conversationalai.ui.screen

import androidx.compose.foundation.lazy.LazyListState

/**
 * Function to jump the list to a specific item and offset without animation
 */
private suspend fun scrollListToItem(state: LazyListState, index: Int, offset: Int) {
    // scrollOffset is in pixels past the item's leading edge.
    state.scrollToItem(index = index, scrollOffset = offset)
}
