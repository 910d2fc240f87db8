/*
 * Builds the lazy list key for an index by passing the index and items[index] to the supplied key
 * function; an out-of-range index throws.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.screens

import com.beltenex.raltelor.live.explorelivevents.data.models.SearchFilter

class SpecialtyIndexedKey(
    private val key: (Int, SearchFilter) -> Any,
    private val items: List<SearchFilter>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key.invoke(index, items[index])
    }
}
