package com.raltelor.android.homescreen.feed.items

import androidx.compose.runtime.Composable

import com.raltelor.android.homescreen.feed.RaltelorFeedItemType
import com.raltelor.android.landingfeed.model.FeedDataItem
import com.welrafen.mobilefeed.FeedRowItem

/**
 * News title feed row item using ContentFeedRowItem
 */
class TitleFeedRowItem(
    private val item: FeedDataItem,
    private val onClick: (FeedDataItem, position: Int) -> Unit
) : FeedRowItem, ContentFeedRowItem {
    override var index: Int? = null
    /**
     * Falls back from contentId to uniqueId to the title. A null or blank title becomes "title-"
     * plus the url, or "title-" alone when the url is also null.
     */
    override val domainId: String = item.contentId
        ?: item.uniqueId
        ?: item.title.orEmpty().ifBlank {
            "title-${item.url.orEmpty()}"
        }
    override val itemType: RaltelorFeedItemType = RaltelorFeedItemType.NEWS

    override val feedDataItem: FeedDataItem
        get() = item

    @Composable
    override fun Content(onItemClick: (FeedRowItem) -> Unit) {
        TitleCard(
            feedDataItem = item,
            onClick = {
                val position = index ?: 0
                onClick(it, position)
            }
        )
    }
}
