/*
 * Grid version of horizontalListScrollToEnd that asks for the largest possible item index.
 */
package com.welrafen.podcasts.ui.show.viewAllShows

import androidx.compose.foundation.lazy.grid.LazyGridState

suspend fun verticalListScrollToEnd(scrollState: LazyGridState) =
    scrollState.scrollToItem(Int.MAX_VALUE)
