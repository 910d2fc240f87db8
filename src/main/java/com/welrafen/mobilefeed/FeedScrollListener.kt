package com.welrafen.mobilefeed

/**
 * Interface definition for callbacks invoked by a scrolling feed list.
 */
interface FeedScrollListener {
    /**
     * Callback method to be invoked when more items should be loaded.
     */
    fun onLoadMore() {}

    /**
     * Callback method to be invoked when the list has been pulled to refresh.
     */
    fun onRefresh() {}
}
