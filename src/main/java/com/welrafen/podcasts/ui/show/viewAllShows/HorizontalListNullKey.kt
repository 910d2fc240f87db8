/*
 * Key function that returns null for any item it is given.
 */
package com.welrafen.podcasts.ui.show.viewAllShows

object HorizontalListNullKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
