/*
 * Declares the operations callers use to change search screen state. Results and loading are set
 * per SearchMode, while results and recently viewed can also be replaced as whole bucket states.
 * Query, driver, viewing flags and scroll position each have their own setter.
 */
package com.raltelor.android.search.ui.viewmodel

import com.raltelor.android.activity.search.SearchMode
import com.raltelor.android.search.ui.state.BucketSearchRecentlyViewedState
import com.raltelor.android.search.ui.state.BucketSearchResultState

/**
 * Updates the search screen state (query, drivers, results, recently viewed, scroll).
 */
interface SearchStateUpdater {

    fun updateQueryWithDriver(newQuery: String)

    fun updateQueryAndSuggestionType(query: String, suggestionType: Int)

    fun mergeSearchResultsForMode(
        mode: SearchMode,
        newResults: List<Any>,
    )

    fun updateLoadingState(mode: SearchMode, isLoading: Boolean)

    fun updateSearchResults(state: BucketSearchResultState)

    fun updateRecentlyViewedState(state: BucketSearchRecentlyViewedState)

    /**
     * Sets the recently viewed state and the viewing flag in one call instead of two separate
     * updates.
     */
    fun updateRecentlyViewedAndViewing(
        state: BucketSearchRecentlyViewedState,
        isViewingRecentlyViewed: Boolean,
    )

    fun updateIsViewingRecentlyViewed(value: Boolean)

    /**
     * contentType is passed as the raw Int constant, not as a SearchMode.
     */
    fun setViewingAllAndContentType(isViewingAll: Boolean, contentType: Int)

    fun disableExternalSearchDriver()

    /**
     * Unlike disableExternalSearchDriver, this variant also takes a replacement result state.
     */
    fun disableExternalDriver(newSearchState: BucketSearchResultState)

    fun updateScrollPosition(position: Int)
}
