package com.raltelor.android.homescreen.viewmodel

import com.raltelor.android.homescreen.feed.RaltelorFeedItemType
import com.raltelor.android.topic.ContentFilterType
import com.welrafen.mobilefeed.FeedCoordinator

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Apply a freshly built content-filter coordinator.
 *
 * Loads through [newCoord] and makes it active once loaded items arrive. When none arrive
 * within 15s, restores [previousFilterType] and [previousCoordinator] and calls [onRevert].
 */
internal suspend fun HomeFeedViewModel.applyContentFilter(
    newCoord: FeedCoordinator<RaltelorFeedItemType>,
    previousFilterType: ContentFilterType,
    previousCoordinator: FeedCoordinator<RaltelorFeedItemType>?,
    onSuccess: () -> Unit,
    onRevert: () -> Unit,
) {
    newCoord.loadItems(false)

    // Returns null after 15,000 ms without a non-empty, shimmer-free list, which selects the
    // revert branch.
    val loaded = withTimeoutOrNull(15_000) {
        awaitLoadedItems(newCoord)
    }

    if (loaded != null) {
        setActiveCoordinator(newCoord)
        _feedGeneration.value += 1
        _isRefreshing.value = false
        // Callbacks run on the main dispatcher, whatever context this function was called from.
        withContext(Dispatchers.Main) { onSuccess() }
    } else {
        contentFilterType = previousFilterType
        // Without a previous coordinator, only the filter type is restored; the active coordinator
        // is left as it is.
        if (previousCoordinator != null) {
            setActiveCoordinator(previousCoordinator)
        }
        _isRefreshing.value = false
        withContext(Dispatchers.Main) { onRevert() }
    }
}
