package com.raltelor.android.homescreen.feed.items

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.raltelor.android.homescreen.feed.RaltelorFeedItemType
import com.raltelor.android.landingfeed.model.FeedDataItem
import com.welrafen.mobilefeed.FeedRowItem

class SpecialCoverageFeedRowItem(
    private val item: FeedDataItem,
    private val onClick: (FeedDataItem, Int) -> Unit,
    private val onShare: (FeedDataItem) -> Unit = {}
) : FeedRowItem, ContentFeedRowItem {
        
    // The id falls back from contentId to uniqueId to title. An item with none of these gets "",
    // the same id as any other such item.
    override val domainId: String = item.contentId ?: item.uniqueId ?: item.title ?: ""
    override val itemType: RaltelorFeedItemType = RaltelorFeedItemType.NEWS
    
    // Stays null until assigned, and clicks then report position 0.
    override var index: Int? = null 
    
    override fun getFeedDataItem(): FeedDataItem? = item

    @Composable
    override fun Content(onItemClick: (FeedRowItem) -> Unit) {
        // The lambda reads index at click time, so an index set after the first composition is
        // still reported.
        val clickAdapter = remember(this) {
             { clicked: FeedDataItem -> onClick(clicked, index ?: 0) }
        }
       SpecialCoverageCard(
            item = item,
            onClick = clickAdapter,
            onShare = onShare
       )
    }
}
