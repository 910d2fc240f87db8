/*
 * Gives null for every index, though an out-of-range index still throws on items[index].
 */
package com.raltelor.android.search.ui.screen

private class EducationItemsContentType(
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        items[index]?.let { null }
}
