package com.raltelor.android.aitopicsfeed.view

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import com.welrafen.omniture.pagination.WBMDFlowPaginationHandler

/**
 * Feeds the scroll position into [WBMDFlowPaginationHandler].
 *
 * The item size passed along is that of the first visible item after the header (index 0),
 * or 0 when there is none.
 */
internal suspend fun collectPagination(
    handler: WBMDFlowPaginationHandler,
    listState: LazyListState
) {
    // snapshotFlow only emits when the index/offset pair changes, so scrolling that leaves both
    // unchanged sends nothing.
    val flow = snapshotFlow {
        Pair(listState.firstVisibleItemIndex, listState.firstVisibleItemScrollOffset)
    }
    handler.collect(flow) {
        // Layout info is read when the handler calls this, not when the flow is set up.
        listState.layoutInfo.visibleItemsInfo.firstOrNull { it.index > 0 }?.size ?: 0
    }
}
