/*
 * Wraps a Boolean flow so that each collection passes values through ScrollIdleCollector, which
 * drops them while the list scrolls or when endReached was true.
 */
package com.welrafen.podcasts.ui.show.viewAllShows

import androidx.compose.foundation.lazy.LazyListState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ScrollIdleFlow(
    private val flow: Flow<Boolean>,
    private val scrollState: LazyListState,
    private val endReached: Boolean
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // endReached is fixed when this flow is built, so a changed value needs a new flow.
        flow.collect(ScrollIdleCollector(collector, scrollState, endReached))
    }
}
