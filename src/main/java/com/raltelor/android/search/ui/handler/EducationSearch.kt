package com.raltelor.android.search.ui.handler

import com.raltelor.android.activity.search.SearchMode

/**
 * Searches education sources.
 * 
 * Wrapper around runExternalSearchBody() for education category.
 */
internal suspend fun SearchQueryCoordinator.searchEducation() {
    // Differs from searchReference and searchNews only in the SearchMode passed.
    runExternalSearchBody(SearchMode.SEARCH_EDUCATION, resizable = true)
}
