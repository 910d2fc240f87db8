package com.raltelor.android.aitopicsfeed.view

import com.raltelor.android.aitopicsfeed.model.AITopicItem

/**
 * Returns null for any item.
 */
private object NullItemKey : (Any?) -> Nothing? {
    /**
     * The argument is ignored, and the Nothing? return type allows only null.
     */
    override fun invoke(index: Any?): Nothing? = null
}

/** Default content type: every item maps to null. */
private val NULL_CONTENT_TYPE: (AITopicItem) -> Any? = { null }
