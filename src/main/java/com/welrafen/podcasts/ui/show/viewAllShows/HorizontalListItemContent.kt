/*
 * Draws one show of a horizontal lazy list by index, passing its subscription flag and the three
 * callbacks on to PodcastShow.
 */
package com.welrafen.podcasts.ui.show.viewAllShows

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.welrafen.podcasts.modelkt.PodcastShowModel

@Composable
fun LazyItemScope.HorizontalListItemContent(
    index: Int,
    items: List<PodcastShowModel>,
    shapeState: GridLayoutType,
    onPodcastSubscribedToggle: (PodcastShowModel) -> Unit,
    onShowSelected: (PodcastShowModel) -> Unit,
    onShare: (PodcastShowModel) -> Unit
) {
    // The index must lie within items, or the lookup throws.
    items[index].also { item ->
        PodcastShow(shapeState, item, item.isUserSubscribed, onPodcastSubscribedToggle, onShowSelected, onShare)
    }
}
