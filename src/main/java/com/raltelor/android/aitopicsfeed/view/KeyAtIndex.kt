package com.raltelor.android.aitopicsfeed.view

import com.raltelor.android.aitopicsfeed.model.AITopicItem

/** Maps a list index to the key of the item at that index. */
private class KeyAtIndex(
    private val key: (AITopicItem) -> Any,
    private val items: List<AITopicItem>
) : (Int) -> Any {
    /**
     * An index outside items throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
