package com.welrafen.omniture.pagination

/** Told by [WBMDFlowPaginationHandler] when the reader scrolls to another page of a list. */
interface WBMDPaginationListener {
    fun sendOmniture(pageCount: Int, pageNumber: Int)

    fun onDebugOptions(flag: Int)
}
