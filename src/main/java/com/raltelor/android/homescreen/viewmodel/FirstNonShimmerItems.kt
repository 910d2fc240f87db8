/*
 * Suspends until the coordinator's items flow emits a list that NonShimmerListCheck accepts, then
 * returns that list and stops collecting; if the flow ends first, first throws.
 */
package com.raltelor.android.homescreen.viewmodel

import com.raltelor.android.homescreen.feed.RaltelorFeedItemType
import com.welrafen.mobilefeed.FeedCoordinator
import com.welrafen.mobilefeed.FeedRowItem
import kotlinx.coroutines.flow.first

class FirstNonShimmerItems(
    private val coordinator: FeedCoordinator<RaltelorFeedItemType>
) {
    suspend operator fun invoke(): List<FeedRowItem> =
        coordinator.items.first { list -> NonShimmerListCheck().invoke(list) }
}
