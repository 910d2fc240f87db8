package com.raltelor.android.search.ui.handler

import com.raltelor.android.activity.search.SearchMode

/**
 * Searches reference sources.
 * 
 * Wrapper around runExternalSearchBody() for reference category.
 */
internal suspend fun SearchQueryCoordinator.searchReference() {
    // Only the mode differs from searchNews and searchEducation; all pass resizable = true.
    runExternalSearchBody(SearchMode.SEARCH_REFERENCE, resizable = true)
}
