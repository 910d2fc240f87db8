package com.welrafen.podcasts.ui.show.viewAllShows

import androidx.compose.foundation.lazy.grid.LazyGridState
import kotlinx.coroutines.flow.FlowCollector

// Passes values on only while the grid is not scrolling and the end of the list has not been reached.
class VerticalListFilterCollector<T>(private val collector: FlowCollector<T>, private val scrollState: LazyGridState, private val endReached: Boolean) : FlowCollector<T> {

    /**
     * Each value must be a Boolean or the cast throws; endReached is fixed per collector,
     * scrolling is read per value.
     */
    override suspend fun emit(value: T) {
        (value as Boolean).also { shouldLoadMore ->
            if (!scrollState.isScrollInProgress && !endReached) {
                collector.emit(value)
            }
        }
    }
}
