/*
 * Animates the lazy list toward its end, as a suspend effect taking a coroutine scope.
 */
package com.welrafen.conversationalai.ui.screen

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

internal class ScrollToLatestEffect(private val listState: LazyListState) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Nothing scrolls while the list is empty.
        if (listState.layoutInfo.totalItemsCount >= 1) {
            listState.animateScrollToItem(listState.layoutInfo.totalItemsCount)
        }
    }
}
