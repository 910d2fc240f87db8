package com.raltelor.android.aitopicsfeed.view

import com.raltelor.android.aitopicsfeed.model.AITopicItem

/** Maps a list index to the content type of the item at that index. */
private class ContentTypeAtIndex(
    private val contentType: (AITopicItem) -> Any?,
    private val items: List<AITopicItem>
) : (Int) -> Any? {
    /**
     * An index outside items throws; with NULL_CONTENT_TYPE, every item shares one null type.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
