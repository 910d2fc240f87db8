/*
 * Display fields of a recently viewed row; type and date may be null.
 */
package com.raltelor.android.search.data.recentlyviewed

data class RecentlyViewedItemData(
    val title: String,
    val type: String?,
    val iconResId: Int,
    val date: String? = null
)
