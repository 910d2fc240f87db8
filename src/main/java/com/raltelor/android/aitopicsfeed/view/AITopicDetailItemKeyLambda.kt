/*
 * Maps a list position to what the key function returns for the item at that position.
 */
package com.raltelor.android.aitopicsfeed.view

internal class AITopicDetailItemKeyLambda(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? {
        return key(items[p1])
    }
}
