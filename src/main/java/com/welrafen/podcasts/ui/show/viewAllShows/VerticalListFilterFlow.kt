/*
 * Wraps a Boolean flow so that each upstream value goes through VerticalListFilterCollector, which
 * drops it while the grid scrolls or when endReached was true at construction.
 */
package com.welrafen.podcasts.ui.show.viewAllShows

import androidx.compose.foundation.lazy.grid.LazyGridState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class VerticalListFilterFlow(private val flow: Flow<Boolean>, private val scrollState: LazyGridState, private val endReached: Boolean) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(VerticalListFilterCollector(collector, scrollState, endReached))
    }
}
