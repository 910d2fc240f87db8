/*
 * Turns an index into a lazy list key by passing it and items[index] to the key function.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.screens

class LocationIndexedKey(
    private val key: (Int, String) -> Any,
    private val items: List<String>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key.invoke(index, items[index])
    }
}
