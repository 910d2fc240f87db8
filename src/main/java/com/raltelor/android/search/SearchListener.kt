/*
 * Single callback that passes an entered search query string on.
 */
package com.raltelor.android.search

interface SearchListener {
    fun onQueryEntered(query: String)
}
