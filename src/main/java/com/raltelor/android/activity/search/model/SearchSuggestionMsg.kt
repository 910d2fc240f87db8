package com.raltelor.android.activity.search.model

import java.io.Serializable

/**
 * The search service's spelling suggestion for [userQuery], written from its callers. suggestionMode:
 * 1 no results, 3 results shown for [autoCorrectedQuery], 4 [autoCorrectedQuery] offered.
 */
class SearchSuggestionMsg : Serializable {
    var userQuery: String? = null
    var suggestions: ArrayList<String>? = null
    var suggestionMode: Int = 0
    var autoCorrectedQuery: String? = null
}
