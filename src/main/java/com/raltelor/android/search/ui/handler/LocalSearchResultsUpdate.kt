package com.raltelor.android.search.ui.handler

import com.raltelor.android.search.ui.state.BucketSearchResultState

/**
 * Updates the UI state with local search results.
 * 
 * @param updatedSearchState Updated search state to publish
 */
internal suspend fun SearchQueryCoordinator.updateLocalSearchResults(updatedSearchState: BucketSearchResultState.Success) {
    // Goes through the same updateSearchResults call that updateCachedResults uses.
    stateUpdater.updateSearchResults(updatedSearchState)
}
