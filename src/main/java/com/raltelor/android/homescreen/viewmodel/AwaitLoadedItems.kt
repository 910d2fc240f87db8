package com.raltelor.android.homescreen.viewmodel

import com.raltelor.android.homescreen.feed.RaltelorFeedItemType
import com.welrafen.mobilefeed.FeedCoordinator
import com.welrafen.mobilefeed.FeedRowItem

import kotlinx.coroutines.flow.first

/**
 * Suspends until [coordinator] emits a list that is fully loaded (non-empty, no shimmer).
 * Used by the filter-toggle path to wait for fresh observation.
 */
internal suspend fun awaitLoadedItems(
    coordinator: FeedCoordinator<RaltelorFeedItemType>
): List<FeedRowItem> = coordinator.items.first { it.isLoadedWithoutShimmer() }
