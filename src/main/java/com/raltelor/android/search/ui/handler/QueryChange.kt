package com.raltelor.android.search.ui.handler

import android.content.Context
import com.raltelor.android.search.ui.analytics.SearchAnalyticsHandler
import com.raltelor.android.search.ui.state.BucketSearchResultState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Handles query text change events.
 * 
 * When query is blank, shows the empty state. Otherwise, triggers local and debounced external searches.
 * Tracks analytics for submit and first character typing events.
 * 
 * @param scope Coroutine scope for launching search jobs
 * @param isSubmitted Whether query was submitted
 * @param context Context for analytics tracking
 * @param newQuery New query text to search
 */
internal suspend fun SearchQueryCoordinator.handleQueryChange(
    scope: CoroutineScope,
    isSubmitted: Boolean,
    context: Context,
    newQuery: String
) {
    if (isSubmitted) {
        SearchAnalyticsHandler.trackSearchQuerySubmit(context)
    } else if (uiState.value.query.isEmpty() && newQuery.trim().length == 1) {
        SearchAnalyticsHandler.trackUserTyping(context)
    }

    stateUpdater.updateQueryWithDriver(newQuery)
        
    // If query is cleared entirely, show empty state
    if (newQuery.isBlank()) {
        searchJob?.cancel()
        localSearchJob?.cancel()
        externalSearchJob?.cancel()
        stateUpdater.updateSearchResults(
            BucketSearchResultState.EmptyResultBucket(
                "Enter query and tap Search below"
            )
        )
        return
    }
    
    // Clear isViewingRecentlyViewed flag when user starts typing
    stateUpdater.updateIsViewingRecentlyViewed(false)
        
    // Cancel previous jobs
    searchJob?.cancel()
    // Cancelled before relaunching so a slower search for an older query cannot publish after the
    // newer one.
    localSearchJob?.cancel()
    externalSearchJob?.cancel()
    
    // Launch local and external searches
    localSearchJob = scope.launch(Dispatchers.Default) { 
        performLocalSearch(newQuery)
    }
    searchJob = scope.launch { 
        // Each change restarts this 1 s wait, so typing "abc" quickly runs one external search.
        delay(1000L) // Debounce
        performSearch() 
    }
}
