/*
 * Adapts a feed provider into one object whose fetch, insertion and cache calls are held as
 * suspend lambdas, so callers can treat any provider of a given item type the same way.
 */
package com.welrafen.mobilefeed

class FeedProviderWrapper<T: FeedItemType> (
    val itemType: T,
    val isInsertionOnly: Boolean,
    val isLoadingProvider: Boolean,
    private val _fetchInitial: suspend (cursor: Int) -> List<FeedRowItem>,
    private val _fetchMore: suspend (cursor: Int) -> List<FeedRowItem>,
    private val _makeInsertionItem: suspend (pageIndex: Int) -> FeedRowItem?,
    private val _getCachedItems: suspend () -> List<FeedRowItem>? = { null }
) {
    companion object {
        /**
         * Lets FeedProviderWrapper(provider) build a wrapper from a provider; a null initial fetch
         * becomes an empty list, while the other calls return the provider's results unchanged.
         */
        operator fun <T : FeedItemType> invoke(provider: FeedProvider<T>) = FeedProviderWrapper<T>(
            itemType = provider.itemType,
            isInsertionOnly = provider.isInsertionOnly,
            isLoadingProvider = provider.isLoadingProvider,
            _fetchInitial = { cursor -> provider.fetchInitialItems(cursor) ?: listOf() },
            _fetchMore = { cursor -> provider.fetchMoreItems(cursor) },
            _makeInsertionItem = { pageIndex -> provider.makeInsertionItem(pageIndex) },
            _getCachedItems = { provider.getCachedItems() }
        )
    }

    // Each of these calls runs its stored lambda with the given argument.
    suspend fun fetchInitialItems(page: Int): List<FeedRowItem> = _fetchInitial(page)
    suspend fun fetchMoreItems(page: Int): List<FeedRowItem> = _fetchMore(page)
    suspend fun makeInsertionItem(at: Int): FeedRowItem? = _makeInsertionItem(at)
    suspend fun getCachedItems(): List<FeedRowItem>? = _getCachedItems()
}
