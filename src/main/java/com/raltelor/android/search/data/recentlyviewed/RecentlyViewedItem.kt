/*
 * One recently viewed row: list position, display data, encoded meta and search mode.
 */
package com.raltelor.android.search.data.recentlyviewed

import com.raltelor.android.activity.search.SearchMode

data class RecentlyViewedItem(
    val position: Int,
    val data: RecentlyViewedItemData,
    val encodedMeta: String,
    internal val searchMode: SearchMode
)
