/*
 * Derives when the history screen should show its middle loading indicator.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxHistory

/**
 * This is true only during loading with no items and a blank query, so any loaded item or typed
 * query hides it.
 */
val DxHistoryState.showMiddleLoading: Boolean
    get() = isLoading && historyItems.isEmpty() && searchQuery.isBlank()
