/*
 * Adapts a span lambda that takes an index and an item to the (scope, index) form, passing the
 * scope as receiver and items[index] as the item.
 */
package com.welrafen.podcasts.ui.show.viewAllShows

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class VerticalListItemSpan(private val span: LazyGridItemSpanScope.(index: Int, item: Any?) -> GridItemSpan, private val items: List<Any?>) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(lazyGridSpanScope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return span.invoke(lazyGridSpanScope, index, items[index])
    }
}
