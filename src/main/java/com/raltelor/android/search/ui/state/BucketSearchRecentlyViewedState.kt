/*
 * Sealed state for the recently viewed section, so an exhaustive when covers loading, an error
 * message, or a loaded cursor with a flag for showing the clear action.
 */
package com.raltelor.android.search.ui.state

import com.raltelor.android.search.data.recentlyviewed.CombinedRecentlyViewedCursor

sealed class BucketSearchRecentlyViewedState {
    data class Success(
        val cursor: CombinedRecentlyViewedCursor,
        val isClearRecentlyViewedVisible: Boolean
    ) : BucketSearchRecentlyViewedState()

    data object Loading : BucketSearchRecentlyViewedState()

    data class Error(val message: String) : BucketSearchRecentlyViewedState()
}
