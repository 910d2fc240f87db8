package com.welrafen.podcasts.ui.show.viewAllShows

// Items have no content type; the item is only looked up.
class VerticalListContentType(private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Gives null either way, yet an out-of-range index still throws.
        return items[index]?.let { null }
    }
}
