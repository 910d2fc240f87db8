package com.welrafen.podcasts.ui.show.viewAllShows

import androidx.compose.foundation.lazy.LazyListState

import kotlinx.coroutines.flow.FlowCollector

// Passes values on only while the list is not scrolling and the end has not been reached yet.
class ScrollIdleCollector(
    private val collector: FlowCollector<Boolean>,
    private val scrollState: LazyListState,
    private val endReached: Boolean
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // endReached is fixed when this collector is built, but scrolling is checked on each emit.
        // Values dropped here are never replayed.
        if (scrollState.isScrollInProgress.not() && endReached.not()) {
            collector.emit(value)
        }
    }
}
