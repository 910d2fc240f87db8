/*
 * Draws one show cell of a two-column lazy grid. Invoke takes the grid item scope and an index,
 * looks up that show, pads and aligns it toward the middle gap, and hands it to PodcastShow with
 * the stored callbacks.
 */
package com.welrafen.podcasts.ui.show.viewAllShows

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.welrafen.podcasts.modelkt.PodcastShowModel

class VerticalListItemContent(private val items: List<PodcastShowModel>, private val shapeState: GridLayoutType, private val onPodcastSubscribedToggle: (PodcastShowModel) -> Unit, private val onShowSelected: (PodcastShowModel) -> Unit, private val onShare: (PodcastShowModel) -> Unit) {
    @Composable
    operator fun invoke(lazyGridItemScope: LazyGridItemScope, index: Int) {
        items[index].also { item ->
            // 1 for the left column, 2 for the right column
            val gridIndex = (index.mod(2) + 1)

            // Left cells pad their end and right cells pad their start, so neighbours sit 20.dp
            // apart. For example, index 5 gives 5.mod(2)+1 = 2 and gets 10.dp of start padding.
            val startPadding = when (gridIndex) {
                2 -> 10.dp
                else -> 0.dp
            }

            val endPadding = when (gridIndex) {
                1 -> 10.dp
                else -> 0.dp
            }

            // Each cell is pushed against the middle: left cells align to their end and right
            // cells to their start.
            Box(modifier = Modifier.padding(start = startPadding, top = 4.dp, end = endPadding, bottom = 4.dp).fillMaxWidth(), contentAlignment = if (gridIndex == 1) Alignment.CenterEnd else Alignment.CenterStart) {
                PodcastShow(shapeState = shapeState, model = item, isSubscribed = item.isUserSubscribed, onSubscribeToggle = onPodcastSubscribedToggle, onShowSelected = onShowSelected, onShare = onShare)
            }
        }
    }
}
