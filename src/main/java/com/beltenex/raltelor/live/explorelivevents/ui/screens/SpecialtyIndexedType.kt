package com.beltenex.raltelor.live.explorelivevents.ui.screens

import com.beltenex.raltelor.live.explorelivevents.data.models.SearchFilter

class SpecialtyIndexedType(
    private val items: List<SearchFilter>
) : (Int) -> Any? {
    // Every item shares the same (null) content type; the lookup still checks the index.
    override fun invoke(index: Int): Any? {
        // Throws IndexOutOfBoundsException for an index outside the list.
        items[index]
        return null
    }
}
