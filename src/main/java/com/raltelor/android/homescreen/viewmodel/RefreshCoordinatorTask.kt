/*
 * Loads a new coordinator, waits up to a timeout for real content, then makes it active, bumps the
 * feed generation and clears the refreshing flag.
 */
package com.raltelor.android.homescreen.viewmodel

import com.raltelor.android.homescreen.feed.RaltelorFeedItemType
import com.welrafen.mobilefeed.FeedCoordinator
import kotlinx.coroutines.withTimeoutOrNull

class RefreshCoordinatorTask(
    private val newCoord: FeedCoordinator<RaltelorFeedItemType>,
    private val viewModel: HomeFeedViewModel
) {
    suspend operator fun invoke() {
        newCoord.loadItems(false)
        // Wait up to 15 seconds for real content; the coordinator is switched either way
        withTimeoutOrNull(15_000L) {
            FirstNonShimmerItems(newCoord)()
        }
        viewModel.setActiveCoordinator(newCoord)
        // Incremented after setActiveCoordinator, so a reader that sees the new generation finds
        // the new coordinator already set.
        viewModel._feedGeneration.value = viewModel._feedGeneration.value + 1
        viewModel._isRefreshing.value = false
    }
}
