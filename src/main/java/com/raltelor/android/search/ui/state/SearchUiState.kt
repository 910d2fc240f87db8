/*
 * Bundles the search screen's query, result and recently viewed states, mode, scroll position and
 * per-section loading flags into one immutable value.
 */
package com.raltelor.android.search.ui.state

import com.raltelor.android.Constants
import com.raltelor.android.activity.search.SearchMode
import com.raltelor.android.activity.search.model.SearchSuggestionMsg

/**
 * Defaults give the starting screen: an empty query, an empty result bucket carrying a prompt
 * message, recently viewed still loading, and reference as both content type and mode. All fields
 * are vals, so any change needs a copy, and equality compares every field.
 */
data class SearchUiState(
    val query: String = "",
    val searchBarHasFocus: Boolean = false,
    val searchState: BucketSearchResultState = BucketSearchResultState.EmptyResultBucket("Enter query and tap Search below"),
    val recentlyViewedState: BucketSearchRecentlyViewedState = BucketSearchRecentlyViewedState.Loading,
    val isViewingAll: Boolean = false,
    val currentContentType: Int = Constants.SEARCH_REFERENCE,
    val isViewingRecentlyViewed: Boolean = false,
    val isAIPopUpDialogScreenShown: Boolean = false,
    val searchMode: SearchMode = SearchMode.SEARCH_REFERENCE,
    val searchSuggestionType: Int = 0,
    val originalQuery: String? = null,
    val currentSuggestionMsg: SearchSuggestionMsg? = null,
    val isShowingAutocorrectedResults: Boolean = false,
    val scrollPosition: Int = 0,
    val shouldShowExternalDriver: Boolean = true,
    val isReferenceLoading: Boolean = false,
    val isNewsLoading: Boolean = false,
    val isEducationLoading: Boolean = false,
)
