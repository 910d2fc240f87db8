/*
 * Groups feed rows under an optional header, with a random UUID id by default.
 */
package com.welrafen.mobilefeed

import java.util.UUID

data class FeedSectionItem(val id: String = UUID.randomUUID().toString(), val header: FeedHeaderItem? = null, val items: List<FeedRowItem> = listOf())
{
    val hasHeader: Boolean
        get() = header != null
}
