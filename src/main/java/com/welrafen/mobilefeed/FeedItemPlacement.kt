package com.welrafen.mobilefeed

/** Where one row goes in the combined feed, instead of after the rows of its type. */
data class FeedItemPlacement(
    val firstInsertIndex: Int?,
    val insertFrequency: Int?
)
