/*
 * Maps a list position to what the content-type function returns for the item at that position.
 */
package com.raltelor.android.aitopicsfeed.view

internal class AITopicDetailItemTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? {
        return contentType(items[p1])
    }
}
