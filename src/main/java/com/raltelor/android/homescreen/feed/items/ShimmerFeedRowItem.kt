package com.raltelor.android.homescreen.feed.items

import androidx.compose.runtime.Composable
import com.raltelor.android.homescreen.feed.RaltelorFeedItemType
import com.welrafen.mobilefeed.FeedRowItem

/**
 * Feed row that shows a single [ShimmerNewsCard] placeholder.
 */
class ShimmerFeedRowItem(private val position: Int) : FeedRowItem {

    /**
     * The position keeps ids distinct when several placeholder rows are shown at once.
     */
    override val domainId: String = "shimmer_$position"
    override val itemType: RaltelorFeedItemType = RaltelorFeedItemType.SHIMMER
    override var index: Int? = null

    @Composable
    override fun Content(onItemClick: (FeedRowItem) -> Unit) {
        ShimmerNewsCard()
    }
}
