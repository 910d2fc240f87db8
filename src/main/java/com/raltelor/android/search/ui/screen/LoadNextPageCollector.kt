/*
 * Asks for the next page each time true is emitted, unless isLoadingMore was already true when
 * this collector was built.
 */
package com.raltelor.android.search.ui.screen

import kotlinx.coroutines.flow.FlowCollector

private class LoadNextPageCollector(
    private val isLoadingMore: Boolean,
    private val loadNextPage: () -> Unit
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value && !isLoadingMore) {
            loadNextPage()
        }
    }
}
