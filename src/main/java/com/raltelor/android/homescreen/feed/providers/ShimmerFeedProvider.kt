/*
 * Supplies placeholder rows while the feed loads. For any page, the initial fetch returns count
 * shimmer items at positions 0 to count-1, and a count of 0 gives an empty list.
 */
package com.raltelor.android.homescreen.feed.providers

import com.raltelor.android.homescreen.feed.RaltelorFeedItemType
import com.raltelor.android.homescreen.feed.items.ShimmerFeedRowItem
import com.welrafen.mobilefeed.FeedProvider
import com.welrafen.mobilefeed.FeedRowItem

class ShimmerFeedProvider(
    private val count: Int = 4,
) : FeedProvider<RaltelorFeedItemType> {

    override val itemType: RaltelorFeedItemType = RaltelorFeedItemType.SHIMMER
    override val isLoadingProvider: Boolean get() = true

    override suspend fun fetchInitialItems(page: Int): List<FeedRowItem> =
        List(count) { ShimmerFeedRowItem(position = it) }
}
