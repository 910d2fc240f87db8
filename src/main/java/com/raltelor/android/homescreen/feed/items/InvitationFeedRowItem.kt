package com.raltelor.android.homescreen.feed.items

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.raltelor.android.homescreen.feed.RaltelorFeedItemType
import com.raltelor.android.landingfeed.model.FeedDataItem
import com.welrafen.mobilefeed.FeedRowItem

class InvitationFeedRowItem(
    private val item: FeedDataItem,
    private val onClick: (FeedDataItem, Int) -> Unit
) : FeedRowItem, ContentFeedRowItem {

    override var index: Int? = null

    /**
     * Uses the same fallback chain as the FFQ row. The "invitation-" prefix keeps these url-based
     * keys apart from FFQ ones.
     */
    override val domainId: String = item.contentId ?: item.uniqueId ?: item.title.orEmpty().ifBlank {
        "invitation-${item.url.orEmpty()}"
    }

    override val itemType: RaltelorFeedItemType = RaltelorFeedItemType.NEWS

    override val feedDataItem: FeedDataItem get() = item

    @Composable
    override fun Content(onItemClick: (FeedRowItem) -> Unit) {
        // The index is read when clicked, not when composed, so it is 0 until it is assigned.
        InvitationCard(
            item = item,
            onClick = remember(this) { { clickedItem -> onClick(clickedItem, index ?: 0) } }
        )
    }
}
