/*
 * Declares a feed item type named NO_MORE with layout priority 0, not blocking, no insert index or
 * frequency, and Integer.MAX_VALUE page limit.
 */
package com.raltelor.android.homescreen.feed.items

import com.welrafen.mobilefeed.FeedItemType

internal object NoMoreFeedItemType : FeedItemType {
    override val itemName: String = "NO_MORE"
    override val layoutPriority: Int = 0
    override val blocker: Boolean = false
    override val firstInsertIndex: Int? = null
    override val insertFrequency: Int? = null
    override val pageLimit: Int = Integer.MAX_VALUE
}
