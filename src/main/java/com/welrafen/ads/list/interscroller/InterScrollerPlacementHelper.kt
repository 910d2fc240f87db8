package com.welrafen.ads.list.interscroller

import android.content.Context
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.unit.Dp
import kotlin.math.ceil

/**
 * Shared rules for *when* an inter-scroller ad is appropriate and where in a list it is placed.
 */
object InterScrollerPlacementHelper : InterScrollerAdEligibility {

    /**
     * Returns true when the estimate content height is at least [minScreenHeightMultiplier]×
     * the device screen height.
     */
    fun isEligibleToShowAd(
        context: Context,
        estimatedContentHeight: Dp,
        minScreenHeightMultiplier: Float = 2.0f,
    ): Boolean {
        // Dp times density gives pixels, comparable with heightPixels. For example, 800dp at
        // density 2.5 is 2000px; a 2400px screen with multiplier 2 needs 4800px, so this is not
        // eligible.
        val contentHeightPx =
            estimatedContentHeight.value * context.resources.displayMetrics.density
        val screenHeightPx = context.resources.displayMetrics.heightPixels.toFloat()
        return contentHeightPx >= screenHeightPx * minScreenHeightMultiplier
    }

    /**
     * Average scrollable distance per item from currently laid-out items. Returns null when
     * fewer than two distinct visible items.
     */
    fun estimateAverageItemHeightPx(lazyListState: LazyListState): Float? {
        val info = lazyListState.layoutInfo.visibleItemsInfo
        if (info.size < 2) return null

        val firstItem = info.first()
        val lastItem = info.last()
        // This is the index span between the first and last visible items, not the visible count.
        // Offsets differ by exactly that many item strides. For example, index 3 at offset -40 and
        // index 8 at offset 1210 give 1250 / 5 = 250px.
        val sampledCount = lastItem.index - firstItem.index
        if (sampledCount == 0) return null

        return (lastItem.offset - firstItem.offset).toFloat() / sampledCount.toFloat()
    }

    /**
     * Returns the absolute insertion index for an ad cell, or null when ads are not eligible.
     *
     * @param startIndex            Index at which the sample selection starts (inclusive).
     * @param itemCountAfterStart   Number of items after [startIndex] from which to sample.
     * @param estimatedItemHeight   Average item height in dp.
     * @param minScreenHeightMultiplier Content must be at least this many screen heights to show ads.
     * @param insertionPercent      Percentile of the sampled window after which to place the ad
     *   (defaults to [idealAdPositionHeightFactor]).
     */
    fun calculateAdInsertionIndex(
        context: Context,
        startIndex: Int,
        itemCountAfterStart: Int,
        estimatedItemHeight: Dp,
        minScreenHeightMultiplier: Float = 2.0f,
        insertionPercent: Float = idealAdPositionHeightFactor(), // 0.25 = 25% scroll depth
    ): Int? {
        // The window's total height is estimated as the average item height times the item count.
        val estimatedHeightDp = estimatedItemHeight * itemCountAfterStart
        if (!isEligibleToShowAd(context, estimatedHeightDp, minScreenHeightMultiplier)) {
            return null
        }
        // This rounds up, so a fractional position lands on the later item. For example, 0.75 × 10
        // = 7.5 becomes 8, giving startIndex + 8.
        val insertionOffset = ceil(insertionPercent * itemCountAfterStart).toInt()
        return startIndex + insertionOffset
    }
}
