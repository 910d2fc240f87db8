package com.welrafen.mobilefeed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * FeedCoordinator manages loading multiple concurrent feeds.  It provides a [StateFlow]
 * of currently loaded items that can be collected when it changes.
 *
 * The feed coordinator takes the following parameters:
 *
 * [providers] - Describes each of the feeds.
 *
 * [layoutManager] - Describes how the feeds should be combined.
 *
 * [defaultStartPage] - Defines which page of each feed
 * should be the first one loaded.
 */
class FeedCoordinator<T : FeedItemType>(
    private val providers: List<FeedProviderWrapper<T>>,
    private val layoutManager: FeedLayoutManager<T>,
    private val defaultStartPage: Int = 0
) {
    /**
     * Current real page number.
     */
    private var currentPage: Int = defaultStartPage

    /**
     * Latest batch of feed items fetched from each provider.
     */
    private val feedItems: MutableMap<T, MutableList<FeedRowItem>> = mutableMapOf()

    /**
     * Latest batch of loading items fetched from each loading provider.
     */
    private val loadingFeedItems: MutableMap<T, List<FeedRowItem>> = mutableMapOf()

    /**
     * Cached insertion items for each provider by index position.
     */
    private val insertedItemsCache: MutableMap<T, MutableMap<Int, FeedRowItem>> = mutableMapOf()

    /**
     * Internal mutable state flow for combined feed items.
     */
    private val _items = MutableStateFlow<List<FeedRowItem>>(emptyList())

    /**
     * Public immutable flow of combined feed items.
     */
    val items: StateFlow<List<FeedRowItem>> = _items.asStateFlow()

    /**
     * Internal mutable state flow for current loading state.
     */
    private val _canLoadMore = MutableStateFlow<Boolean>(false)

    /**
     * Public immutable status flow indicating if there is potentially more items to load.
     */
    val canLoadMore: StateFlow<Boolean> = _canLoadMore.asStateFlow()

    /**
     * Internal mutable state flow for current loading state.
     */
    private val _isLoadingMore = MutableStateFlow<Boolean>(false)

    /**
     * Public immutable status flow indicating if we're currently attempting to load more items.
     */
    val isLoadingMore: StateFlow<Boolean> = _isLoadingMore.asStateFlow()

    init {
        // Makes the container to hold each feed record against its provider for tracking...
        createInitialFeedItems()
    }

    /**
     * Load items from all feed providers in parallel using coroutines.
     *
     * Fetches from providers and combines items using the layout manager.
     *
     * @param paginate False to use default start page, true to try the next page
     */
    suspend fun loadItems(paginate: Boolean = false) {
        // Set next page number to try if requested
        updatePaginationState(paginate)

        // Insertion-only and loading providers are never fetched as content. They are handled
        // through `makeInsertedItem` and `loadLoadingItems`.
        val contentProviders = providers.filter {
            !it.isInsertionOnly && !it.isLoadingProvider
        }

        // Whether a blocking feed already had cached items to show
        var hasCachedBlocker = false

        if (!paginate) {
            // First fetch any cached items
            contentProviders.forEach { wrapper ->
                val cachedItems = try {
                    wrapper.getCachedItems()
                } catch (_: Exception) {
                    null
                }
                if (!cachedItems.isNullOrEmpty()) {
                    // An empty or failed cache leaves the empty list set up by
                    // `createInitialFeedItems`.
                    feedItems[wrapper.itemType] = cachedItems.toMutableList()
                }
            }

            loadLoadingItems()
            val flattenedLoadingItems = flattenLoadingItems()

            hasCachedBlocker = feedItems.any { (itemType, items) ->
                itemType.blocker && items.isNotEmpty()
            }

            // With no cached blocker and no loading items, `_items` keeps whatever list it held
            // before this call.
            if (!hasCachedBlocker) {
                if (flattenedLoadingItems.isNotEmpty()) {
                    _items.value = flattenedLoadingItems
                    _canLoadMore.value = false
                }
            } else {
                // StateFlow conflates values, so suspending here lets collectors see this list
                // before fresh results replace it.
                _items.value = loadingPhaseItems(flattenedLoadingItems)
                // Give the cached blockers a moment to be shown
                delay(16L)
            }
        }

        // Blocking feeds that have not delivered their fresh items yet
        val unresolvedBlockingTypes = providers
            .filter { !it.isInsertionOnly && !it.isLoadingProvider && it.itemType.blocker }
            .map { it.itemType }
            .toMutableSet()

        if (paginate) {
            _isLoadingMore.value = true
        }

        try {
            // Launch all provider fetches in parallel
            coroutineScope {
                val deferredResults = contentProviders.map { wrapper ->
                    // Items already held for this feed, kept when its fresh fetch fails
                    val heldItems = feedItems[wrapper.itemType].orEmpty().toList()
                    async {
                        // Next page items, or null when loading the start page
                        val moreItems = if (currentPage == defaultStartPage) null else {
                            try {
                                wrapper.fetchMoreItems(currentPage)
                            } catch (_: Exception) {
                                emptyList()
                            }
                        }
                        val fetched = if (currentPage != defaultStartPage) {
                            moreItems ?: emptyList()
                        } else {
                            // Initial page fetch
                            try {
                                wrapper.fetchInitialItems(currentPage)
                            } catch (_: Exception) {
                                heldItems
                            }
                        }
                        Triple(wrapper, fetched, moreItems)
                    }
                }

                // Process results in order as they become available
                deferredResults.forEach { deferred ->
                    val (wrapper, fetched, moreItems) = deferred.await()

                    // Append or set based on fetch type
                    if (paginate) {
                        // Every provider type gets an entry in `createInitialFeedItems`, so this
                        // appends to the existing page rather than being skipped.
                        feedItems[wrapper.itemType]?.addAll(fetched)
                    } else {
                        feedItems[wrapper.itemType] = fetched.toMutableList()
                    }

                    // A blocker counts as resolved once its fetch has finished, even if it failed.
                    unresolvedBlockingTypes.remove(wrapper.itemType)

                    // Combine as results come in
                    val combined = layoutManager.combine(feedItems) { type, index ->
                        makeInsertedItem(type, index)
                    }

                    val loadingItems = flattenLoadingItems()
                    // Results are awaited in provider order. A blocker later in the list keeps the
                    // loading phase shown even when earlier providers have already delivered.
                    val showLoadingPhase = !paginate && loadingItems.isNotEmpty() &&
                        unresolvedBlockingTypes.isNotEmpty()

                    _items.value = if (showLoadingPhase) loadingPhaseItems(loadingItems) else combined

                    if (paginate) {
                        if (!wrapper.isInsertionOnly && moreItems != null) {
                            _canLoadMore.value =
                                _canLoadMore.value && fetched.isNotEmpty()
                        }
                    } else if (showLoadingPhase) {
                        // While the loading phase is shown, more can be loaded only if a cached
                        // blocker was already on screen.
                        _canLoadMore.value = hasCachedBlocker
                    } else {
                        _canLoadMore.value = true
                    }
                }
            }
        } finally {
            // This runs on success, exception or cancellation, so the loading-more flag is always
            // cleared.
            if (paginate) {
                _isLoadingMore.value = false
            }
        }
    }

    /**
     * Make an inserted item for a specific provider type (lazy).
     *
     * @param type The provider type that needs an inserted item
     * @param index The position in paginated sequence where insertion is needed
     * @return The created inserted item, or null if not possible
     */
    suspend fun makeInsertedItem(
        type: T,
        index: Int
    ): FeedRowItem? {
        val wrapper =
            providers.find {
                // This overload does not check `shouldInsert`. The caller decides which positions
                // get an item of this type.
                it.isInsertionOnly && it.itemType == type
            } ?: return null

        // Try to reuse a cached item for this exact position first
        insertedItemsCache[type]?.get(index)?.let { cached ->
            return cached
        }

        val newItem = try {
            wrapper.makeInsertionItem(index)
        } catch (_: Exception) {
            null
        }

        newItem?.let {
            // Only successful items are cached, so a null result is retried on the next call for
            // that index.
            insertedItemsCache.getOrPut(type) { mutableMapOf() }[index] = it
        }

        return newItem
    }

    /**
     * Make an inserted item for each insertion-only provider.
     *
     * @param index The position in paginated sequence where insertion is needed
     * @return An [FeedRowItem] for this position
     */
    suspend fun makeInsertedItem(
        index: Int
    ): FeedRowItem? {
        // Find which insertion provider (if any) is responsible for this position
        val providerForPosition = providers
            .filter { it.isInsertionOnly }
            .find { shouldInsert(it, index) }

        if (providerForPosition == null) return null

        val providerType = providerForPosition.itemType

        // Try to reuse a cached item for this exact position first
        insertedItemsCache[providerType]?.get(index)?.let { cached ->
            return cached
        }

        val newItem = try {
            providerForPosition.makeInsertionItem(index)
        } catch (_: Exception) {
            null
        }

        newItem?.let {
            insertedItemsCache.getOrPut(providerType) { mutableMapOf() }[index] = it
        }

        return newItem
    }

    /**
     * Naive implementation of provider item insertion.
     *
     * @param provider Provider to evaluate for insertion
     * @param index Flat index of insertion in the combined list
     */
    private fun shouldInsert(
        provider: FeedProviderWrapper<T>,
        index: Int
    ): Boolean {
        val startAt = provider.itemType.firstInsertIndex

        return if (startAt != null) {
            if (index == startAt)
                return true

            val frequency = provider.itemType.insertFrequency

            // A null or non-positive frequency means the provider inserts only at `startAt`.
            if (frequency != null && frequency > 0 && index > startAt) {
                // For example, with `firstInsertIndex` 3 and `insertFrequency` 5, items go at 3,
                // 8, 13 and so on.
                val adjustedIndex = index - startAt
                return adjustedIndex % frequency == 0
            }
            return false
        } else false
    }

    /**
     * Initialize containers for each provider.
     */
    private fun createInitialFeedItems() {
        currentPage = defaultStartPage
        providers.forEach { wrapper ->
            feedItems[wrapper.itemType] = mutableListOf()
            loadingFeedItems[wrapper.itemType] = emptyList()
            insertedItemsCache[wrapper.itemType] = mutableMapOf()
        }
    }

    /**
     * Load items from all loading providers.
     */
    private suspend fun loadLoadingItems() {
        val loadingProviders = providers.filter { it.isLoadingProvider }
        loadingProviders.forEach { wrapper ->
            val fetched = try {
                // This is only reached on a fresh load, so `currentPage` equals `defaultStartPage`
                // here.
                wrapper.fetchInitialItems(currentPage)
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                emptyList()
            }
            loadingFeedItems[wrapper.itemType] = fetched
        }
    }

    /**
     * Combine the blocking feeds followed by the given loading items.
     */
    internal suspend fun loadingPhaseItems(loadingItems: List<FeedRowItem>): List<FeedRowItem> {
        val blockers = feedItems.filter { (itemType, _) ->
            itemType.blocker
        }

        val combinedBehind =
            layoutManager.combine(blockers, null)

        val allItems = combinedBehind + loadingItems

        // Reassign indices to keep a stable ordering
        allItems.forEachIndexed { idx, item -> item.index = idx }
        return allItems
    }

    /**
     * Flatten transient loading items and stamp indices.
     */
    private fun flattenLoadingItems(): List<FeedRowItem> {
        val loadingProviders = providers.filter { it.isLoadingProvider }

        val all = mutableListOf<FeedRowItem>()
        loadingProviders.forEach { wrapper ->
            val items = loadingFeedItems[wrapper.itemType] ?: emptyList()
            all.addAll(items)
        }

        // Reassign indices to keep a stable ordering
        all.forEachIndexed { idx, item -> item.index = idx }
        return all
    }

    /**
     * Update pagination internals prior to loading.
     */
    private fun updatePaginationState(paginate: Boolean) {
        if (paginate) {
            // The page only moves forward. Paginating before any fresh load still requests
            // `defaultStartPage` + 1.
            currentPage++
            return
        }
        _canLoadMore.value = true
        loadingFeedItems.clear()
        // Cached insertion items are dropped so a fresh load builds them again.
        insertedItemsCache.clear()
        // This also resets each feed to an empty list, dropping every previously loaded page.
        createInitialFeedItems()
    }
}
