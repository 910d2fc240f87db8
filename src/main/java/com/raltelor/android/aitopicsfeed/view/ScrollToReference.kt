/*
 * Animates to row header+1+refIdx; for example, header 5 and refIdx 2 scroll to item 8.
 */
package com.raltelor.android.aitopicsfeed.view

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun LazyListState.scrollToReference(referencesHeaderIndex: Int, refIdx: Int) {
    animateScrollToItem(referencesHeaderIndex + 1 + refIdx)
}
