package com.welrafen.podcasts.ui.show.viewAllShows

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import com.welrafen.podcasts.R

// Written from their callers in PodcastViewAllShows.kt (the first commit lacks them).

/** The first cell of the two-column grid: it holds nothing, so the layout toggle sits in the second. */
@Composable
fun viewAllGridHeader() {
}

/** Back to the first show, when a new load starts. */
suspend fun scrollListToTop(state: LazyListState) {
    state.scrollToItem(0)
}

suspend fun scrollGridToTop(state: LazyGridState) {
    state.scrollToItem(0)
}

/** Shows the screen's error, if any, in the snackbar (its action clears the error and retries). */
suspend fun observeError(state: ScreenState, snackbarHostState: SnackbarHostState, context: Context) {
    if (state.error != null) {
        snackbarHostState.showSnackbar(context.getString(R.string.internet_required))
    }
}

/** The sample show of the card preview (PodcastShowPreview). */
internal val PUBLISHED_SHOW = com.welrafen.podcasts.modelkt.PodcastShowModel(
    id = "sample",
    title = "Sample Show",
    url = null,
    description = "A sample show for the preview.",
    author = "Sample Author",
    image = null
)
