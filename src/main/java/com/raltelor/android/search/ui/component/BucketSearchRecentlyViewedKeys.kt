/*
 * Builds one string key for each position of a `CombinedRecentlyViewedCursor`, keeping the
 * cursor's order and count. Headers are keyed by their position. Items are keyed by title plus a
 * hash of `encodedMeta`, or by position when no item data is available. A final pass adds numeric
 * suffixes so that every key in the list is distinct.
 */
package com.raltelor.android.search.ui.component

import com.raltelor.android.search.data.recentlyviewed.CombinedRecentlyViewedCursor

object BucketSearchRecentlyViewedKeys {
    fun build(cursor: CombinedRecentlyViewedCursor): List<String> {
        val baseKeys = buildList(cursor.count) {
            for (position in 0 until cursor.count) {
                // Item type 0 is a section header; every other type is treated as an item.
                val key = if (cursor.getItemType(position) == 0) {
                    headerKey(position)
                } else {
                    // When an item row has no data, the code falls back to a position-based key
                    // rather than failing.
                    val itemData = cursor.getItemData(position)
                    if (itemData == null) {
                        fallbackKey(position)
                    } else {
                        itemKey(
                            title = itemData.data.title,
                            encodedMeta = itemData.encodedMeta,
                        ) ?: fallbackKey(position)
                    }
                }
                add(key)
            }
        }
        return makeUnique(baseKeys)
    }

    fun headerKey(position: Int): String {
        return "header_$position"
    }

    fun itemKey(title: String, encodedMeta: String): String? {
        // Two items with the same title and equal `encodedMeta` hashes get the same base key.
        // `makeUnique` then separates them by order.
        return "item_$title|${encodedMeta.hashCode()}"
    }

    fun fallbackKey(position: Int): String {
        return "item_$position"
    }

    /**
     * Keeps the first occurrence of a key unchanged and gives each later repeat the first free
     * `_n` suffix. For example, ["a","a","a_1"] becomes ["a","a_1","a_1_1"], because "a_1" is
     * already taken when the third key is checked.
     */
    fun makeUnique(baseKeys: List<String>): List<String> {
        val seen = HashSet<String>(baseKeys.size)
        return buildList(baseKeys.size) {
            for (baseKey in baseKeys) {
                var candidate = baseKey
                var suffix = 1
                while (!seen.add(candidate)) {
                    candidate = "${baseKey}_${suffix}"
                    suffix++
                }
                add(candidate)
            }
        }
    }
}
