package com.welrafen.conversationalai.ui.screen

// Content type for the item at the given index; every item shares the default type.
class HubScreenItemsIndexedDefault2(
    private val items: List<*>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // Indexing still throws for an out-of-range index; the element itself is never used.
        items[index]
        return null
    }
}
