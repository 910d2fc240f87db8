/*
 * Contract for paged loading: fetch the next page, or restart from the first.
 */
package com.welrafen.podcasts.util.pagination

interface Paginator<Key, Item> {
    suspend fun loadNextItems()
    fun reset()
}
