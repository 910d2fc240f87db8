package com.raltelor.android.search.ui.handler

import com.raltelor.android.search.ui.state.BucketSearchResultState

/**
 * Updates the UI state with cached search results.
 * 
 * @param updatedSearchState Updated search state to publish
 */
internal suspend fun SearchQueryCoordinator.updateCachedResults(updatedSearchState: BucketSearchResultState.Success) {
    // Same updateSearchResults call as updateLocalSearchResults; nothing here marks these results
    // as cached.
    stateUpdater.updateSearchResults(updatedSearchState)
}
