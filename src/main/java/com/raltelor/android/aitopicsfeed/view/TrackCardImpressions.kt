package com.raltelor.android.aitopicsfeed.view

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import com.raltelor.android.aitopicsfeed.model.AITopicItem

/**
 * Track which AI Topic cards enter the visible viewport
 * Only fires when scrolling down and card top is in upper half of viewport
 * Fires only once per unique card
 */
private suspend fun trackCardImpressions(
    listState: LazyListState,
    itemSpacingPx: Int,
    isScrollingDown: MutableState<Boolean>,
    hasScrolled: MutableState<Boolean>,
    impressedCardIndices: MutableSet<Int>,
    viewportHeightPx: Int,
    onCardImpression: (item: AITopicItem, adapterPosition: Int) -> Unit,
    feedItems: State<List<AITopicItem>>
) {
    snapshotFlow { Pair(listState.firstVisibleItemIndex, listState.firstVisibleItemScrollOffset) }
        .collect { (firstVisibleIndex, firstVisibleOffset) ->
            // Find correct item size: skip index 0 (header)
            // and use first positive-index item as representative card size.
            val firstCardSize = listState.layoutInfo.visibleItemsInfo
                .firstOrNull { it.index > 0 }?.size ?: 0
            // If no card is laid out yet (size 0), both flags keep their previous values.
            if (firstCardSize > 0) {
                // This assumes every card has the first card's size. For example, index 3, size
                // 200, spacing 16 and offset 50 give 3 × 216 + 50 = 698. Long keeps the product
                // from overflowing Int.
                val totalScrolled =
                    (firstVisibleIndex.toLong() * (firstCardSize + itemSpacingPx)) +
                            firstVisibleOffset
                isScrollingDown.value = totalScrolled > 0
                // Once hasScrolled is true it stays true; only isScrollingDown drops back at the
                // very top.
                hasScrolled.value = hasScrolled.value || isScrollingDown.value
            }

            if (hasScrolled.value && isScrollingDown.value) {
                listState.layoutInfo.visibleItemsInfo.forEach { itemInfo ->
                    val listPosition = itemInfo.index
                    // Offset by 1: index 0 is the header, not a card
                    val feedIndex = listPosition - 1
                    if (feedIndex in feedItems.value.indices && feedIndex !in impressedCardIndices) {
                        // Only fire when card top is in upper half of viewport
                        if (itemInfo.offset < viewportHeightPx / 2) {
                            // The index is recorded before the callback, so each feed index fires
                            // at most once per set.
                            impressedCardIndices.add(feedIndex)
                            onCardImpression(feedItems.value[feedIndex], listPosition)
                        }
                    }
                }
            }
        }
}
