/*
 * Builds a list item key from the index and the item at that index.
 */
package com.welrafen.conversationalai.ui.screen

class IndexedItemKeyProvider(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
