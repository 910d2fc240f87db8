package com.raltelor.android.aitopicsfeed.view

import androidx.compose.foundation.lazy.LazyListState

/**
 * Scrolls the feed back to its first item.
 */
private suspend fun scrollToFirstItem(listState: LazyListState) {
    // Jumps without animation; index 0 is the header, so this shows the very top of the feed.
    listState.scrollToItem(0)
}
