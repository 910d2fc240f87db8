/*
 * Renders the home feed as one pull-to-refresh list section, fed by view model flows collected as
 * Compose state. Raw items are reduced to at most one end-of-feed marker, and one is appended when
 * the view model reports the end of the feed. Each feed generation keys a fresh list state
 * together with observers for scroll-to-top, at-top, page count, card impressions and visible
 * indices, which report through the caller's callbacks. Load-more and list refresh requests go
 * straight to the view model with the current context, while the pull gesture calls the caller's
 * onRefresh.
 */
package com.raltelor.android.homescreen.views

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import com.raltelor.android.homescreen.feed.items.NoMoreItemsFeedRowItem
import com.raltelor.android.homescreen.viewmodel.HomeFeedViewModel
import com.welrafen.mobilefeed.FeedItemClickListener
import com.welrafen.mobilefeed.FeedLazyColumn
import com.welrafen.mobilefeed.FeedRowItem
import com.welrafen.mobilefeed.FeedScrollListener
import com.welrafen.mobilefeed.FeedSectionItem

/**
 * Defaults to 0 where no provider exists; HomeFeedContent provides the view model's
 * savedStateVersion to everything inside FeedLazyColumn.
 */
val LocalSavedStateVersion = compositionLocalOf { 0 }

/**
 * Provides the home feed's [androidx.compose.foundation.lazy.LazyListState] to child composables.
 * Null when no feed list state has been provided.
 */
val LocalFeedListState = compositionLocalOf<LazyListState?> { null }

/**
 * Every tracking callback defaults to a no-op, so callers only pass the ones they need.
 */
@Composable
fun HomeFeedContent(
    viewModel: HomeFeedViewModel,
    onRefresh: () -> Unit,
    onAtTopChanged: (Boolean) -> Unit = {},
    onScrollPageChanged: (Int, Int) -> Unit = { _, _ -> },
    onCardImpression: (Int) -> Unit = {},
    onActiveTimeUpdate: (Set<Int>) -> Unit = {},
    onFeedReset: () -> Unit = {}
) {
    val context = LocalContext.current
    val rawItems by viewModel.items.collectAsState()
    val savedStateVersion by viewModel.savedStateVersion.collectAsState()
    val canLoadMore by viewModel.canLoadMore.collectAsState()
    val isLoadingMore by viewModel.isLoadingMore.collectAsState()
    val isEndOfFeed by viewModel.isEndOfFeed.collectAsState()
    
    // Filter out duplicate NoMoreItemsFeedRowItem instances
    // Keep only the first occurrence
    var foundNoMoreItems = false
    // foundNoMoreItems is a plain local, so the dedupe starts over on every recomposition; for
    // example [A, N, B, N] becomes [A, N, B], and the kept marker stays where it was rather than
    // moving to the end.
    var items: List<FeedRowItem> = rawItems.filter { item ->
        if (item is NoMoreItemsFeedRowItem) {
            if (foundNoMoreItems) {
                false // Remove duplicate
            } else {
                foundNoMoreItems = true
                true // Keep first occurrence
            }
        } else {
            true // Keep all non-NoMoreItemsFeedRowItem items
        }
    }
    
    // Append NoMoreItemsFeedRowItem at the end only if we've reached end of feed and it's not already there
    if (isEndOfFeed && items.none { it is NoMoreItemsFeedRowItem }) {
        // Appended only when no marker survived the filter, so with isEndOfFeed true [A, B]
        // becomes [A, B, N], while [A, N, B] is left unchanged.
        items = items + NoMoreItemsFeedRowItem()
    }
    
    // The whole feed is a single section keyed "main", so pagination and item indices refer to
    // this one flat list.
    val sections = listOf(FeedSectionItem("main", null, items))
    val connection = rememberNestedScrollInteropConnection()
    val isRefreshing by viewModel.isRefreshing.collectAsState()
    val feedGeneration by viewModel.feedGeneration.collectAsState()
    // The pull gesture calls the caller's onRefresh, not viewModel.refresh; the spinner follows
    // isRefreshing from the view model.
    val refreshState = rememberPullRefreshState(refreshing = isRefreshing, onRefresh = onRefresh)
    Box(
        Modifier
            .fillMaxSize()
            .nestedScroll(connection)
            .pullRefresh(refreshState)
    ) {
        // A new feed generation recreates the list state and all tracking state below
        key(feedGeneration) {
            // Because this sits inside key(feedGeneration), a new generation gets a new list state
            // at index 0, and every remember below starts empty again.
            val listState = rememberLazyListState()
            // With a Unit key this runs once per generation: on first composition and again each
            // time feedGeneration changes.
            androidx.compose.runtime.LaunchedEffect(Unit) {
                onFeedReset()
            }
            
            // Observe scroll-to-top trigger
            val scrollToTopTrigger by viewModel.scrollToTopTrigger.collectAsState()
            androidx.compose.runtime.LaunchedEffect(scrollToTopTrigger) {
                // The check skips the initial value of 0; a new positive value restarts the effect
                // and scrolls, but emitting the same value again does not.
                if (scrollToTopTrigger > 0L) {
                    listState.scrollToItem(0)
                }
            }
            
            // Report whether the list is at the very top
            val isAtTop by androidx.compose.runtime.remember {
                // derivedStateOf lets isAtTop change only when the boolean flips, not on every
                // scroll pixel, so onAtTopChanged fires on first composition and then once per
                // flip.
                androidx.compose.runtime.derivedStateOf {
                    listState.firstVisibleItemIndex == 0 && listState.firstVisibleItemScrollOffset == 0
                }
            }
            androidx.compose.runtime.LaunchedEffect(isAtTop) {
                onAtTopChanged(isAtTop)
            }

            // WBMDFlowPaginationHandler-based scroll/pagination tracker — fires page-count callbacks
            // as the user scrolls through the feed. Each page is assumed to be one screen of content.
            val config = androidx.compose.ui.platform.LocalConfiguration.current
            val density = androidx.compose.ui.platform.LocalDensity.current
            // Remembered without keys, so the screen height in pixels is computed once per
            // generation; for example 800 dp at density 2.625 gives 2100 px, and a later
            // configuration change does not update it until the generation changes.
            val paginationHandler = androidx.compose.runtime.remember {
                com.welrafen.omniture.pagination.WBMDFlowPaginationHandler(
                    (config.screenHeightDp * density.density).toInt(),
                    1.5,
                    0,
                    object : com.welrafen.omniture.pagination.WBMDPaginationListener {
                        override fun sendOmniture(pageCount: Int, pageNumber: Int) {
                            onScrollPageChanged(pageCount, pageNumber)
                        }
                        override fun onDebugOptions(flag: Int) {}
                    }
                )
            }
            androidx.compose.runtime.LaunchedEffect(listState) {
                // The handler receives a flow of (first index, offset) pairs and a lambda that
                // gives the size of the first visible item past index 0, or 0 when there is none.
                paginationHandler.collect(
                    snapshotFlow { listState.firstVisibleItemIndex to listState.firstVisibleItemScrollOffset },
                    {
                        listState.layoutInfo.visibleItemsInfo
                            .firstOrNull { it.index > 0 }?.size ?: 0
                    }
                )
            }

            // Card impression tracking — fires when a card's top lies in the upper half of the viewport
            // after the list has left the top. Only fires once per card per feed load (tracked in a set).
            val impressedCardIndices = androidx.compose.runtime.remember { mutableSetOf<Int>() }
            // Despite its name, this is true whenever the list is scrolled away from the very top,
            // and false when it is back at the top.
            val isScrollingDown = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) }
            // Guard: only track impressions after the user has scrolled at least once.
            val hasScrolled = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) }
            androidx.compose.runtime.LaunchedEffect(listState) {
                snapshotFlow { listState.firstVisibleItemIndex to listState.firstVisibleItemScrollOffset }
                    .collect { (firstIndex, offset) ->
                        val firstItem = listState.layoutInfo.visibleItemsInfo.firstOrNull()
                        // When there are no visible items or the first one has zero size, the
                        // flags keep their previous values.
                        if (firstItem != null && firstItem.size > 0) {
                            // The distance is approximated as index times the first item's size
                            // plus the offset, computed in Long; for example index 3, size 400 and
                            // offset 50 gives 1250, which is greater than 0.
                            isScrollingDown.value = firstIndex.toLong() * firstItem.size + offset > 0L
                            // Once true, hasScrolled stays true for the rest of this generation.
                            hasScrolled.value = hasScrolled.value || isScrollingDown.value
                        }
                        if (hasScrolled.value && isScrollingDown.value) {
                            val visibleItems = listState.layoutInfo.visibleItemsInfo
                            // An item counts once its top is above half the viewport height. For
                            // example, with a 2000 px viewport, an item at offset 900 is recorded.
                            // Items partly scrolled off the top have a negative offset, so they
                            // also count. The set is only reset by a new generation.
                            visibleItems.forEach { item ->
                                if (!impressedCardIndices.contains(item.index) && item.offset < (listState.layoutInfo.viewportSize.height / 2)) {
                                    impressedCardIndices.add(item.index)
                                    onCardImpression(item.index)
                                }
                            }
                        }
                    }
            }

            // Provide the current set of visible indices upward for active-time tracking
            androidx.compose.runtime.LaunchedEffect(listState) {
                // snapshotFlow drops consecutive equal sets, so onActiveTimeUpdate fires only when
                // the group of visible indices actually changes.
                snapshotFlow { listState.layoutInfo.visibleItemsInfo.map { it.index }.toSet() }
                    .collect { visibleIndices ->
                        onActiveTimeUpdate(visibleIndices)
                    }
            }

            // Child rows can read the list state and the saved-state version without having them
            // passed down explicitly.
            androidx.compose.runtime.CompositionLocalProvider(
                LocalSavedStateVersion provides savedStateVersion,
                LocalFeedListState provides listState
            ) {
                FeedLazyColumn(
                    sections = sections,
                    scrollListener = object : FeedScrollListener {
                        // This refresh comes from the list component and goes straight to the view
                        // model, separate from the pull gesture's onRefresh.
                        override fun onRefresh() { 
                            viewModel.refresh(context) 
                        }
                        override fun onLoadMore() {
                            viewModel.loadMore(context)
                        }
                    },
                    itemClickListener = object : FeedItemClickListener {},
                    canLoadMore = canLoadMore,
                    isLoadingMore = isLoadingMore,
                    listState = listState
                )
            }
        }
        // Drawn after the keyed block inside the Box, so it sits on top of the list and is not
        // recreated when the generation changes.
        PullRefreshIndicator(
            refreshing = isRefreshing,
            state = refreshState,
            modifier = Modifier.align(Alignment.TopCenter)
        )
    }
}
