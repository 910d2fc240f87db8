/*
 * Suspends while the given feed coordinator loads its items through loadItems(false), returning
 * nothing to the caller.
 */
package com.raltelor.android.homescreen.viewmodel

import com.raltelor.android.homescreen.feed.RaltelorFeedItemType
import com.welrafen.mobilefeed.FeedCoordinator

class CoordinatorLoadTask(
    private val coordinator: FeedCoordinator<RaltelorFeedItemType>
) {
    suspend operator fun invoke() {
        coordinator.loadItems(false)
    }
}
