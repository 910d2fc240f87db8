/*
 * Maps a content type constant to its SearchMode. Any other value is logged as an error and
 * treated as reference search, so a mode is always returned.
 */
package com.raltelor.android.search.ui.util

import android.util.Log
import com.raltelor.android.Constants
import com.raltelor.android.activity.search.SearchMode

fun searchModeFromContentType(contentType: Int): SearchMode {
    return when (contentType) {
        Constants.SEARCH_REFERENCE -> SearchMode.SEARCH_REFERENCE
        Constants.SEARCH_NEWS -> SearchMode.SEARCH_NEWS
        Constants.SEARCH_EDUCATION -> SearchMode.SEARCH_EDUCATION
        else -> {
            Log.e("SearchModeMapper", "Unknown contentType: $contentType, falling back to SEARCH_REFERENCE")
            SearchMode.SEARCH_REFERENCE
        }
    }
}
