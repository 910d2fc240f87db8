package com.welrafen.mobilefeed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlin.math.abs

/**
 * A [LazyColumn] that renders a list of [FeedSectionItem]s.
 *
 * Pagination fires [FeedScrollListener.onLoadMore] once the user has scrolled the first
 * visible item by more than 8 pixels and the last visible item is within two items of the end.
 * Pull-to-refresh calls [FeedScrollListener.onRefresh].
 *
 * @param sections         Current feed content.
 * @param scrollListener   Callbacks for load-more and pull-to-refresh events.
 * @param itemClickListener Callback for item taps.
 * @param canLoadMore      Whether more items are available (gates the load-more trigger).
 * @param isLoadingMore    Whether a page load is currently in flight.
 * @param enablePullToRefresh Enables pull-to-refresh and shows a [PullRefreshIndicator] when `true`.
 * @param isRefreshing     Whether the refresh indicator should be visible.
 * @param listState        Optionally supplied [LazyListState].
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun FeedLazyColumn(
    sections: List<FeedSectionItem>,
    scrollListener: FeedScrollListener? = null,
    itemClickListener: FeedItemClickListener? = null,
    canLoadMore: Boolean = false,
    isLoadingMore: Boolean = false,
    enablePullToRefresh: Boolean = false,
    isRefreshing: Boolean = false,
    listState: LazyListState = rememberLazyListState(),
) {
    val hasUserScrolled = remember { mutableStateOf(false) }
    // Marks the feed as scrolled once the first visible item's offset moves past 8 pixels.
    LaunchedEffect(listState) {
        snapshotFlow { listState.firstVisibleItemScrollOffset }
            .distinctUntilChanged()
            .collect { offset ->
                if (!hasUserScrolled.value && abs(offset) > 8) {
                    hasUserScrolled.value = true
                }
            }
    }

    // Trigger load-more when the last visible item is within the threshold of the end.
    val shouldLoadMore by remember(canLoadMore, isLoadingMore) {
        derivedStateOf {
            val lastVisibleItem = listState.layoutInfo.visibleItemsInfo.lastOrNull()
                ?: return@derivedStateOf false
            val totalRows = listState.layoutInfo.totalItemsCount
            // totalRows also counts section headers and the loading footer. With 20 entries,
            // loading starts once index 18 or 19 is visible. Until the user has scrolled, nothing
            // loads, even if the end is already on screen.
            canLoadMore && !isLoadingMore && hasUserScrolled.value && lastVisibleItem.index >= totalRows - 2
        }
    }
    // Keyed on the boolean, so onLoadMore runs once per false-to-true change. It can fire again
    // only after shouldLoadMore drops to false, for example while isLoadingMore is true.
    LaunchedEffect(shouldLoadMore) {
        if (shouldLoadMore) scrollListener?.onLoadMore()
    }

    // Clearing hasUserScrolled stops the refreshed feed from paging until the user scrolls again.
    // Keyed on scrollListener so a new listener is used.
    val onRefresh: () -> Unit = remember(scrollListener) { { hasUserScrolled.value = false; scrollListener?.onRefresh() } }
    val pullRefreshState = rememberPullRefreshState(
        refreshing = isRefreshing,
        onRefresh = onRefresh,
    )

    val listModifier = if (enablePullToRefresh) {
        Modifier.fillMaxSize().pullRefresh(pullRefreshState)
    } else {
        Modifier.fillMaxSize()
    }

    Box(modifier = listModifier) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
        ) {
            sections.forEach { section ->
                // Section header
                if (section.hasHeader) {
                    // Every key in the LazyColumn must be unique. The "header-" prefix keeps
                    // header keys apart from row ids, so row ids must be unique across all
                    // sections.
                    item(key = "header-${section.id}") {
                        section.header?.Header()
                    }
                }

                // Section rows, keyed by row id
                val flatList = section.items
                itemsIndexed(
                    items = flatList,
                    key = { _, item -> item.id },
                ) { _, item ->
                    if (item.handlesOwnClickEvent) {
                        // Items that handle their own clicks get a no-op callback and no clickable
                        // wrapper.
                        item.Content {}
                    } else {
                        val interactionSource = remember { MutableInteractionSource() }
                        Box(
                            modifier = Modifier.clickable(
                                interactionSource = interactionSource,
                                indication = null,
                            ) {
                                itemClickListener?.onItemClick(item)
                            },
                        ) {
                            // The callback may report a different item than the wrapped one.
                            item.Content { itemClickListener?.onItemClick(it) }
                        }
                    }
                }
            }

            // "Loading more" footer
            if (isLoadingMore) {
                item(key = "loading-more") {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(8.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text("⟳ Loading more…")
                    }
                }
            }
        }

        if (enablePullToRefresh) {
            // Drawn after the LazyColumn inside the Box, so it sits on top of the list.
            PullRefreshIndicator(
                refreshing = isRefreshing,
                state = pullRefreshState,
                modifier = Modifier.align(Alignment.TopCenter),
            )
        }
    }
}
