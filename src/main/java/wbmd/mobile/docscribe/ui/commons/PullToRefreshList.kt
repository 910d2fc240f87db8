/*
 * Shows a generic list in a pull-to-refresh container that also pages on scroll and can show an
 * empty state. Pulling down drives the pull-refresh state, which calls onRefresh. Composing the
 * last row calls onReachedEnd unless the end is reached or a load is running. The caller owns all
 * state through the items, flags and callbacks passed in.
 */
package wbmd.mobile.docscribe.ui.commons

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import wbmd.mobile.composetoolkit.theme.Theme

@Composable
fun <T> PullToRefreshLazyColumn(
    modifier: Modifier = Modifier,
    items: List<T>,
    isRefreshing: Boolean,
    isEndReached: Boolean,
    isLoading: Boolean,
    onRefresh: () -> Unit,
    onReachedEnd: () -> Unit = {},
    lazyListState: LazyListState = rememberLazyListState(),
    noContent: (@Composable () -> Unit)? = null,
    content: @Composable (T) -> Unit,
) {
    // The indicator's progress comes from this state, and it fires onRefresh when a pull is
    // released past its threshold.
    val pullRefreshState = rememberPullRefreshState(isRefreshing, onRefresh)
    val scope = rememberCoroutineScope()

    // zIndex(-1f) puts this container beneath sibling composables.
    Box(
        modifier = modifier
            .pullRefresh(pullRefreshState)
            .zIndex(-1f),
        contentAlignment = Alignment.Center,
    ) {
        // The builder is rebuilt only when one of these keyed inputs changes.
        val listContent: LazyListScope.() -> Unit = remember(items, content, isEndReached, isLoading, onReachedEnd) {
            {
                // With 10 items, only index 9 meets the index >= size - 1 test. It can fire on
                // every recomposition of that row while both flags stay false.
                items(items.size) { index ->
                    content(items[index])
                    // Ask for the next page once the last item is composed
                    if (index >= items.size - 1 &&
                        !isEndReached && !isLoading
                    ) {
                        onReachedEnd()
                    }
                }

                // This trailing row is always present. The spinner shows only when loading with
                // items already shown, so a first load gets no footer.
                item {
                    if (isLoading && items.isNotEmpty()) {
                        LoadingItems()
                    }
                }
            }
        }

        // An empty, idle list without noContent still gets an empty LazyColumn, which keeps
        // pull-to-refresh usable.
        if (noContent != null && items.isEmpty() && !isLoading && !isRefreshing) {
            noContent()
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = lazyListState,
                contentPadding = PaddingValues(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                content = listContent
            )
        }

        // This is drawn after the list, so it sits on top of it.
        PullRefreshIndicator(
            refreshing = isRefreshing,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter)
        )

        // Scroll to the bottom so the loading indicator is visible
        LaunchedEffect(isLoading) {
            if (isLoading) {
                scope.launch {
                    // This runs each time isLoading becomes true. The huge index targets the end
                    // of the list, where the loading row sits.
                    lazyListState.scrollToItem(Int.MAX_VALUE)
                }
            }
        }
    }
}

/**
 * A fixed 48dp row with a centered spinner in the theme's primary color.
 */
@Composable
private fun LoadingItems() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            color = Theme.colors.primary
        )
    }
}
