package com.raltelor.android.activity.search

import com.raltelor.android.Constants

/**
 * The search screen's modes, written from their callers: each carries the content type id
 * (Constants.SEARCH_*) that the screens pass as "com.raltelor.android.EXTRA_MODE".
 */
enum class SearchMode(val id: Int) {
    SEARCH_REFERENCE(Constants.SEARCH_REFERENCE),
    SEARCH_NEWS(Constants.SEARCH_NEWS),
    SEARCH_EDUCATION(Constants.SEARCH_EDUCATION);

    companion object {
        /** An unknown id gives reference search, the screen's default mode. */
        @JvmStatic
        fun fromId(id: Int): SearchMode = entries.firstOrNull { it.id == id } ?: SEARCH_REFERENCE
    }
}
