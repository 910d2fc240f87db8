package com.raltelor.android.aitopicsfeed.view

import com.welrafen.omniture.pagination.WBMDPaginationListener

/**
 * [WBMDPaginationListener] adapter: forwards the Omniture page count to [onScrollPageView].
 * Debug options are ignored.
 */
internal class PaginationOmnitureListener(
    private val onScrollPageView: (pageCount: Int) -> Unit
) : WBMDPaginationListener {
    override fun sendOmniture(pageCount: Int, pageNumber: Int) {
        // Only pageCount is passed on; pageNumber is dropped.
        onScrollPageView(pageCount)
    }
    override fun onDebugOptions(flag: Int) = Unit
}
