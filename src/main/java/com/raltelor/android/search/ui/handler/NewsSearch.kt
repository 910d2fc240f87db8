package com.raltelor.android.search.ui.handler

import com.raltelor.android.activity.search.SearchMode

/**
 * Searches news sources.
 * 
 * Wrapper around runExternalSearchBody() for news category.
 */
internal suspend fun SearchQueryCoordinator.searchNews() {
    // Same resizable flag as the other category searches; only the mode changes.
    runExternalSearchBody(SearchMode.SEARCH_NEWS, resizable = true)
}
