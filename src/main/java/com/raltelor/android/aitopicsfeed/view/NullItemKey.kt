package com.raltelor.android.aitopicsfeed.view

/**
 * Returns null for any item.
 */
private object NullItemKey : (Any?) -> Nothing? {
    /**
     * The argument is ignored, and the Nothing? return type allows only null.
     */
    override fun invoke(index: Any?): Nothing? = null
}
