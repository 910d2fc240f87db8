package com.welrafen.mobilefeed

import androidx.compose.runtime.Composable

/** The header drawn above a [FeedSectionItem]'s rows. */
interface FeedHeaderItem {
    @Composable
    fun Header()
}
