package com.raltelor.android.homescreen.feed.items

import com.raltelor.android.landingfeed.model.FeedDataItem

/**
 * Feed row items that are backed by a FeedDataItem.
 */
interface ContentFeedRowItem {
    /**
     * DailyBriefFeedRowItem does not implement this, though it builds a FeedDataItem for
     * analytics.
     */
    val feedDataItem: FeedDataItem
}
