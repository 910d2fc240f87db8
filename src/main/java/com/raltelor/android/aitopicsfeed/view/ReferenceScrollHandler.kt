/*
 * Turns a clicked citation number into an animated scroll to that reference's row. It finds the
 * reference's position in refs and launches the scroll in the given coroutine scope.
 */
package com.raltelor.android.aitopicsfeed.view

import androidx.compose.foundation.lazy.LazyListState

import com.raltelor.android.aitopicsfeed.model.AITopicReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Scrolls the list to the entry of the reference whose number was clicked.
 */
internal class ReferenceScrollHandler(
    private val refs: List<AITopicReference>,
    private val coroutineScope: CoroutineScope,
    private val listState: LazyListState,
    private val referencesHeaderIndex: Int
) : (Int) -> Unit {
    override fun invoke(refNum: Int) {
        // The first match wins, and the result is -1 when no reference carries this number.
        val refIdx = refs.indexOfFirst { it.referenceNum == refNum }
        // Unknown numbers are ignored, so no scroll is launched.
        if (refIdx >= 0) {
            coroutineScope.launch {
                listState.scrollToReference(referencesHeaderIndex, refIdx)
            }
        }
    }
}
