package com.raltelor.android.search.ui.component

object BucketSearchRecentlyViewedAdCalculator {
    private const val MAX_ITEMS_BEFORE_AD = 3

    /**
     * Returns the position in the flattened recently-viewed list where the ad should be injected.
     *
     * The flattened model is:
     * - 0 = section header
     * - 1..recentlyViewedItemCount = recently viewed items
     *
     * Rule:
     * - If items < 3, place at the end.
     * - If items >= 3, place right after the 3rd item.
     */
    fun computeAdBoundary(recentlyViewedItemCount: Int): Int? {
        // A zero or negative count means no ad at all.
        if (recentlyViewedItemCount <= 0) return null
        // Adding one skips the header at index 0. For example, 2 items give 3, the end of the
        // list, and 5 items give 4, right after the third item.
        return minOf(recentlyViewedItemCount, MAX_ITEMS_BEFORE_AD) + 1
    }
}
