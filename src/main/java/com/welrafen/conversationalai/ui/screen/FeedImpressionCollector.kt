/*
 * Reports feed card impressions from each layout snapshot paired with the current cards. Each
 * visible item keyed by a card uuid that is at least half on screen is recorded once and sent with
 * its one-based position. The caller-owned set prevents duplicate reports.
 */
package com.welrafen.conversationalai.ui.screen

import androidx.compose.foundation.lazy.LazyListLayoutInfo
import com.welrafen.conversationalai.viewmodel.AiSearchHubScreenViewModel
import com.welrafen.conversationalaicore.aihub.FeedCard
import kotlinx.coroutines.flow.FlowCollector

private class FeedImpressionCollector(
    private val impressedCardUuids: MutableSet<String>,
    private val aiSearchHubScreenViewModel: AiSearchHubScreenViewModel
) : FlowCollector<Pair<LazyListLayoutInfo, List<FeedCard>>> {
    override suspend fun emit(value: Pair<LazyListLayoutInfo, List<FeedCard>>) {
        val (layoutInfo, cards) = value
        val viewportHeight = layoutInfo.viewportEndOffset - layoutInfo.viewportStartOffset
        layoutInfo.visibleItemsInfo.forEach { item ->
            val cardUuid = item.key as? String ?: return@forEach
            if (cardUuid in impressedCardUuids) return@forEach
            // Zero-size items are skipped, because the half-visible test would always pass for
            // them.
            if (item.size <= 0) return@forEach

            // A card counts as impressed once at least half of it is inside the viewport.
            val itemTop = item.offset.coerceAtLeast(0)
            // Example: viewport 1000, offset 800, size 400 gives bottom 1000 and visible 200,
            // which equals 400 × 0.5, so the card counts.
            val itemBottom =
                (item.offset + item.size).coerceAtMost(viewportHeight)
            val visibleHeight = (itemBottom - itemTop).coerceAtLeast(0)
            val halfVisible = visibleHeight >= item.size * 0.5f
            if (!halfVisible) return@forEach

            val index: Int = cards.indexOfFirst { it.uuid == cardUuid }
            // A card missing from the list is not marked, so a later emission can still report it.
            if (index < 0) return@forEach
            impressedCardUuids.add(cardUuid)
            aiSearchHubScreenViewModel.onFeedCardImpression(cards[index], index + 1)
        }
    }
}
