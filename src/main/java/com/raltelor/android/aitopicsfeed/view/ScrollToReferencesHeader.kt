/*
 * Private suspending helper that animates the list to the given item index.
 */
package com.raltelor.android.aitopicsfeed.view

import androidx.compose.foundation.lazy.LazyListState

private suspend fun LazyListState.scrollToReferencesHeader(index: Int) {
    animateScrollToItem(index)
}
