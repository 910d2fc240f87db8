package com.raltelor.android.homescreen.feed.items

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.raltelor.android.homescreen.feed.RaltelorFeedItemType
import com.raltelor.android.landingfeed.model.FeedDataItem
import com.welrafen.mobilefeed.FeedRowItem

class NewsFeedRowItem(
    private val item: FeedDataItem,
    private val onClick: (FeedDataItem, Int) -> Unit,
    private val onSave: (FeedDataItem) -> Unit = {},
    private val onShare: (FeedDataItem) -> Unit = {}
) : FeedRowItem, ContentFeedRowItem {

    override var index: Int? = null


    // Unlike the FFQ and invitation rows, a blank title is kept. With no ids and no title the key
    // is "", shared by every such item.
    override val domainId: String = item.contentId ?: item.uniqueId ?: item.title ?: ""

    override val itemType: RaltelorFeedItemType = RaltelorFeedItemType.NEWS

    override val feedDataItem: FeedDataItem get() = item

    @Composable
    override fun Content(onItemClick: (FeedRowItem) -> Unit) {
        // Save and share default to no-ops, so without them those taps do nothing.
        NewsCard(
            item = item,
            onClick = remember(this) { { clickedItem -> onClick(clickedItem, index ?: 0) } },
            onSaveClick = onSave,
            onShareClick = onShare
        )
    }

    /**
     * Passes this card's feed item to [block] so its saved state can be refreshed.
     */
    fun refreshSavedState(block: (feedDataItem: FeedDataItem) -> Unit) {
        block(item)
    }
}
