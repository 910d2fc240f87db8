package com.raltelor.android.aitopicsfeed.view

/**
 * Maps a list index to the key of the item at that index.
 */
private class ItemKeyFunction(
    private val key: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    /**
     * This throws IndexOutOfBoundsException when index is outside items.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
