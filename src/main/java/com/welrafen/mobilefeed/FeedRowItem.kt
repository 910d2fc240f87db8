/*
 * Describes one renderable feed row, whose id joins its namespace with its trimmed, lowercased
 * domainId.
 */
package com.welrafen.mobilefeed

import androidx.compose.runtime.Composable

interface FeedRowItem {
    val domainId: String
    val itemType: FeedItemType
    var index: Int?
    val placement: FeedItemPlacement? get() = null

    val namespace: String get() = this::class.simpleName ?: "FeedRowItem"

    /**
     * For example, domainId " Abc " in a class named Post gives "Post.abc".
     */
    val id get() :String {
        val domainId = domainId.trim().lowercase()
        return "$namespace.$domainId"
    }

    open val handlesOwnClickEvent: Boolean get() { return false }

    @Composable
    fun Content(onClick: (FeedRowItem) -> Unit)

}
