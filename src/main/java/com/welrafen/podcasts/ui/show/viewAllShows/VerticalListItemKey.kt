/*
 * Turns an (index, item) key lambda into an index-only one by looking up items[index].
 */
package com.welrafen.podcasts.ui.show.viewAllShows

class VerticalListItemKey(private val key: (index: Int, item: Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
