package com.beltenex.raltelor.live.explorelivevents.ui.screens

class LocationIndexedType(
    private val items: List<String>
) : (Int) -> Any? {
    // Every item shares the same (null) content type; the lookup still checks the index.
    override fun invoke(index: Int): Any? {
        // Throws IndexOutOfBoundsException for an index outside the list.
        items[index]
        return null
    }
}
