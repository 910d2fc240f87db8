package com.raltelor.android.activity.search

/** A screen that searches in one of the [SearchMode]s at a time. */
interface SearchModeProvider {
    val currentSearchMode: SearchMode
}
