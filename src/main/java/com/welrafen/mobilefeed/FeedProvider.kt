package com.welrafen.mobilefeed

/**
 * Supplies the rows of one [FeedItemType]: pages of rows, or (insertion-only) one row for a
 * position. [FeedProviderWrapper] wraps it for the [FeedCoordinator].
 */
interface FeedProvider<T : FeedItemType> {
    val itemType: T

    /** Rows are only inserted at positions ([makeInsertionItem]), never paged. */
    val isInsertionOnly: Boolean get() = false

    /** Rows shown while the feed loads (placeholders). */
    val isLoadingProvider: Boolean get() = false

    suspend fun fetchInitialItems(page: Int): List<FeedRowItem>? = emptyList()

    suspend fun fetchMoreItems(page: Int): List<FeedRowItem> = emptyList()

    /** The row for position [at]; null (or an exception) leaves the position to other rows. */
    suspend fun makeInsertionItem(at: Int): FeedRowItem? = null

    /** Rows kept from an earlier run, shown before the first fetch; null when none. */
    suspend fun getCachedItems(): List<FeedRowItem>? = null
}
