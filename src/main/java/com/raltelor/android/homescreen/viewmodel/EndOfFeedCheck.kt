/*
 * True only when items are shown and no pages remain; an empty feed never counts as ended.
 */
package com.raltelor.android.homescreen.viewmodel

import com.welrafen.mobilefeed.FeedRowItem

class EndOfFeedCheck {
    operator fun invoke(
        feedItems: List<FeedRowItem>,
        hasMorePages: Boolean
    ): Boolean = feedItems.isNotEmpty() && !hasMorePages
}
