package com.welrafen.mobilefeed

/**
 * A kind of feed row (one per provider), and the rules that place its rows in the combined feed.
 */
interface FeedItemType {
    /** Stable name, used to order types of equal priority. */
    val itemName: String

    /** Lower values are laid out first. */
    val layoutPriority: Int

    /** A blocker provider with content replaces the whole feed by nothing (e.g. while it reloads). */
    val blocker: Boolean

    /** Where the first row of this type goes, or null to append its rows. */
    val firstInsertIndex: Int?

    /** Every how many rows a row of this type repeats, or null for once. */
    val insertFrequency: Int?

    /** How many pages of this type may be loaded. */
    val pageLimit: Int
}
