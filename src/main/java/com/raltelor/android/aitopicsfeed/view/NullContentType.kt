package com.raltelor.android.aitopicsfeed.view

/**
 * Returns null as content type for any item.
 */
private object NullContentType : (Any?) -> Nothing? {
    /**
     * The argument is ignored, and the Nothing? return type allows only null.
     */
    override fun invoke(index: Any?): Nothing? = null
}
