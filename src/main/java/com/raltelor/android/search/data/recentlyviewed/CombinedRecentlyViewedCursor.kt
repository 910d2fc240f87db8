package com.raltelor.android.search.data.recentlyviewed

import android.content.Context
import com.raltelor.android.activity.search.SearchMode

/**
 * Combines multiple cursors from different search modes into a single unified view.
 * All buckets are appended sequentially; only the first header row is kept.
 */
class CombinedRecentlyViewedCursor(
    private val cursors: Map<SearchMode, BucketSearchRecentlyViewedCursor?>,
    private val context: Context
) : AutoCloseable {

    /**
     * Count of the mapped positions: all regular rows and only the first header row.
     */
    val count: Int get() = positionMap.size

    /**
     * Maps each global position to its corresponding cursor and local position.
     * Includes all regular rows and only the first header row.
     */
    private val positionMap: Map<Int, Pair<BucketSearchRecentlyViewedCursor, Int>> = buildPositionMap()

    /**
     * Builds a mapping from global position to (cursor, local position).
     * All regular items are included. Only the first header found is kept.
     */
    private fun buildPositionMap(): Map<Int, Pair<BucketSearchRecentlyViewedCursor, Int>> {
        val map = mutableMapOf<Int, Pair<BucketSearchRecentlyViewedCursor, Int>>()
        var globalPosition = 0
        var headerFound = false
        // Buckets are appended in the map's iteration order.
        cursors.values.forEach { bucketCursor ->
            if (bucketCursor != null) {
                val bucketCount = bucketCursor.getCount()
                for (i in 0 until bucketCount) {
                    // getItemType reads each row, so building the map moves every bucket cursor
                    // through all its rows once at construction.
                    val itemType = bucketCursor.getItemType(i)
                    if (itemType == BucketSearchRecentlyViewedCursor.VIEW_TYPE_HEADER) {
                        if (!headerFound) {
                            // With buckets [header, a1, a2] and [header, b1], positions 0..3 map
                            // to A0, A1, A2 and B1, and count is 4.
                            map[globalPosition] = Pair(bucketCursor, i)
                            globalPosition++
                            headerFound = true
                        }
                    } else {
                        map[globalPosition] = Pair(bucketCursor, i)
                        globalPosition++
                    }
                }
            }
        }
        return map
    }

    /**
     * Gets the view type for the item at the specified position.
     */
    fun getItemType(position: Int): Int {
        if (position < 0 || position >= count) {
            return BucketSearchRecentlyViewedCursor.VIEW_TYPE_REGULAR
        }
        // count is the map's size, so every position below it has an entry.
        val (bucketCursor, localPosition) = positionMap[position] ?: return BucketSearchRecentlyViewedCursor.VIEW_TYPE_REGULAR
        return bucketCursor.getItemType(localPosition)
    }

    /**
     * Gets the item data at the specified position.
     */
    fun getItemData(position: Int): RecentlyViewedItem? {
        if (position < 0 || position >= count) {
            return null
        }
        val (bucketCursor, localPosition) = positionMap[position] ?: return null
        // The mode is found by matching the bucket object; the copy swaps the bucket's local
        // position for the global one.
        val searchMode = cursors.entries.firstOrNull { it.value == bucketCursor }?.key ?: return null
        return bucketCursor.getItemData(localPosition)?.copy(
            position = position,
            searchMode = searchMode
        )
    }

    override fun close() {
        // Closes every bucket, including those not used in the position map.
        cursors.values.forEach { it?.close() }
    }
}
