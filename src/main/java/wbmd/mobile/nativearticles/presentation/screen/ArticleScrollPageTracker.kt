/*
 * Turns a lazy list's scroll position into page-change callbacks. Each layout snapshot caches the
 * measured height of every visible item and updates the average item size and gap. Each distinct
 * (first index, offset, viewport height) triple becomes an estimated scroll distance, which is
 * then divided into pages.
 */
package wbmd.mobile.nativearticles.presentation.screen

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.distinctUntilChanged

@Composable
internal fun ScrollPageTracker(
    listState: LazyListState,
    onPageChanged: (pageNumber: Int, forward: Boolean) -> Unit,
) {
    // Keyed on listState, so a new state restarts the effect with an empty cache and counters back
    // at zero.
    LaunchedEffect(listState) {
        val itemSizeCache = mutableMapOf<Int, Int>()
        var averageItemSize = 0f
        var averageItemSpacing = 0f
        var lastMeasuredPage = 0
        var emittedPage = 0

        snapshotFlow {
            val layoutInfo = listState.layoutInfo
            val visibleItems = layoutInfo.visibleItemsInfo
            visibleItems.forEach { itemSizeCache[it.index] = it.size }

            if (itemSizeCache.isNotEmpty()) {
                averageItemSize = itemSizeCache.values.average().toFloat()
            }

            if (visibleItems.size > 1) {
                val spacings = (0 until visibleItems.lastIndex).mapNotNull { i ->
                    val curr = visibleItems[i]
                    val next = visibleItems[i + 1]
                    // Touching or overlapping items give zero or less and are dropped, so the last
                    // positive average stays in use.
                    val spacing = next.offset - (curr.offset + curr.size)
                    spacing.takeIf { it > 0 }
                }
                if (spacings.isNotEmpty()) {
                    averageItemSpacing = spacings.average().toFloat()
                }
            }

            Triple(
                listState.firstVisibleItemIndex,
                listState.firstVisibleItemScrollOffset,
                layoutInfo.viewportSize.height,
            )
        }.distinctUntilChanged().collect { (firstVisibleItemIndex, scrollOffset, viewportHeight) ->
            if (viewportHeight <= 0) return@collect

            var accumulatedScroll = 0

            for (i in 0 until firstVisibleItemIndex) {
                // Items never measured are estimated from the average size, or from a whole
                // viewport height before anything has been measured.
                accumulatedScroll += itemSizeCache[i] ?: if (averageItemSize > 0) averageItemSize.roundToInt() else viewportHeight

                // Spacing is added for every item after the first one
                if (i > 0) {
                    if (averageItemSpacing > 0) {
                        accumulatedScroll += averageItemSpacing.roundToInt()
                    }
                }
            }

            val totalScrollDistance = accumulatedScroll + scrollOffset
            // One page spans one and a half viewport heights
            val currentPage = totalScrollDistance / (viewportHeight * 1.5f).roundToInt().coerceAtLeast(1)
            if (currentPage != lastMeasuredPage) {
                val forward = currentPage > lastMeasuredPage
                // The emitted number rises by one on each change in either direction: going from
                // page 0 to 2 and back to 1 emits 1, then 2 with forward false.
                val nextPage = emittedPage + 1
                onPageChanged(nextPage, forward)
                lastMeasuredPage = currentPage
                emittedPage = nextPage
            }
        }
    }
}
