package com.welrafen.mobilefeed

/** Told when a row that does not handle its own clicks is tapped. */
interface FeedItemClickListener {
    fun onItemClick(item: FeedRowItem) {}
}
