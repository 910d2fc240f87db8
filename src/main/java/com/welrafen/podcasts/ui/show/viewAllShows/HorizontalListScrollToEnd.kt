/*
 * Scrolls a lazy list by asking for the largest possible item index.
 */
package com.welrafen.podcasts.ui.show.viewAllShows

import androidx.compose.foundation.lazy.LazyListState

suspend fun horizontalListScrollToEnd(scrollState: LazyListState) = scrollState.scrollToItem(Int.MAX_VALUE)
