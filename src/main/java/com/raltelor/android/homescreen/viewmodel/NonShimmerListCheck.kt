package com.raltelor.android.homescreen.viewmodel

import com.raltelor.android.homescreen.feed.RaltelorFeedItemType
import com.welrafen.mobilefeed.FeedRowItem

class NonShimmerListCheck {
    // True once the list holds real content, i.e. it is non-empty and has no shimmer placeholders
    operator fun invoke(list: List<FeedRowItem>): Boolean {
        // An empty list counts as not ready, because none() would be true for it.
        if (list.isEmpty()) return false
        return list.none { it.itemType == RaltelorFeedItemType.SHIMMER }
    }
}
