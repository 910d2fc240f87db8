/*
 * Turns an index into a list key by passing it and items[index] to key.
 */
package com.raltelor.android.search.ui.screen

private class NewsItemsKey(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<*>
) : (Int) -> Any {
    override fun invoke(index: Int): Any =
        key(index, items[index])
}
