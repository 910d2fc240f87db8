/*
 * Adds the FFQ row only as an inserted item built from the two callbacks, and checks ffqPrefs each
 * time a row is made.
 */
package com.raltelor.android.homescreen.feed.providers

import com.raltelor.android.fastFiveQuestion.FFQPrefs
import com.raltelor.android.homescreen.feed.RaltelorFeedItemType
import com.raltelor.android.homescreen.feed.items.FFQFeedRowItem
import com.welrafen.mobilefeed.FeedProvider
import com.welrafen.mobilefeed.FeedRowItem
import wbmd.mobile.eed.models.FFQItem

/**
 * A [FeedProvider] that inserts a [FFQFeedRowItem], unless the user is a
 * target user without an override.
 */
class FFQFeedProvider(
    private val ffqPrefs: FFQPrefs,
    private val onOpenFFQItem: (FFQItem) -> Unit,
    private val onViewAll: () -> Unit,
) : FeedProvider<RaltelorFeedItemType> {

    override val itemType: RaltelorFeedItemType = RaltelorFeedItemType.FFQ
    override val isInsertionOnly: Boolean get() = true

    /**
     * Returning null leaves no row at this position. Only target users without an override get
     * null; non-target users, and any user with the override, get the row.
     */
    override suspend fun makeInsertionItem(at: Int): FeedRowItem? =
        if (ffqPrefs.isTargetUser && !ffqPrefs.isOverride) null
        else FFQFeedRowItem(onOpenFFQItem, onViewAll)
}
