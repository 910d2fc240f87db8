package com.raltelor.android.homescreen.viewmodel

import com.raltelor.android.homescreen.feed.RaltelorFeedItemType
import com.welrafen.mobilefeed.FeedRowItem

/**
 * Returns true if the list represents a fully loaded, non-empty feed with no shimmer placeholders.
 *
 * Used by the filter-toggle guard to wait until the coordinator
 * has emitted real content rather than the initial shimmer placeholder set.
 *
 * An empty list is intentionally excluded.
 */
internal fun List<FeedRowItem>.isLoadedWithoutShimmer(): Boolean =
    isNotEmpty() && none { it.itemType == RaltelorFeedItemType.SHIMMER }
