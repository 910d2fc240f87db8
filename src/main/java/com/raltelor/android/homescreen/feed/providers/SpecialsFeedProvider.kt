/*
 * Supplies the home feed with special rows taken from remote-config feed data, each row carrying a
 * zero-based target position and the click and share callbacks given at construction.
 * fetchInitialItems is the entry point: it builds the list only when isContentFilterDefault is
 * true and otherwise returns nothing, so any other filter shows no specials. buildSpecialItems
 * filters the config data, converts each item's configured position, and decides by item type
 * whether to keep the item, checking the open invitation count for generic invitations.
 */
package com.raltelor.android.homescreen.feed.providers

import android.content.Context

import com.raltelor.android.analytics.remoteconfig.feed.FeedConfigManager
import com.raltelor.android.homescreen.feed.RaltelorFeedItemType
import com.raltelor.android.homescreen.feed.items.SpecialFeedRowItem
import com.raltelor.android.landingfeed.model.FeedDataItem
import com.raltelor.android.landingfeed.repository.FeedRepository
import com.raltelor.android.landingfeed.util.FeedUtils
import com.raltelor.android.myinvites.MyInvitationsManager
import com.welrafen.mobilefeed.FeedProvider
import com.welrafen.mobilefeed.FeedRowItem

class SpecialsFeedProvider(
    private val context: Context,
    private val isContentFilterDefault: Boolean,
    private val onItemClick: (FeedDataItem, Int) -> Unit = {_, _->},
    private val onShare: (FeedDataItem) -> Unit = {}
) : FeedProvider<RaltelorFeedItemType> {

    override val itemType: RaltelorFeedItemType = RaltelorFeedItemType.SPECIAL
    override val isInsertionOnly: Boolean = false

    // The page argument is ignored, so every page request gets the same full list while the filter
    // is default.
    override suspend fun fetchInitialItems(page: Int): List<FeedRowItem> {
        return if(isContentFilterDefault) buildSpecialItems() else emptyList()
    }

    private fun buildSpecialItems(): List<SpecialFeedRowItem> {
        val specialsList = mutableListOf<SpecialFeedRowItem>()
        val feedConfigManager = FeedConfigManager()
        val specialsFeedItems =
            FeedRepository.filterSortRemoteConfigFeedItemsByType(1,
                feedConfigManager.getFeedData())
        specialsFeedItems?.forEach { specialFeedDataItem ->
            // Configured positions are 1-based; anything not positive maps to 0
            val configuredPosition = specialFeedDataItem.configItems?.firstOrNull()?.position ?: 1
            // For example, 3 becomes 2, while 0 or -4 become 0.
            val position = if (configuredPosition > 0) configuredPosition - 1 else 0
            val type = FeedUtils.getFeedItemType(specialFeedDataItem)
            //Verify which special items should be included
            if (type == "invitation-generic") {
                // A null count is treated as zero, which drops the invitation row.
                val invitationsCount = MyInvitationsManager.get(context).openInvitations ?: 0
                if (invitationsCount > 0) {
                    // The title is set on the data item object itself before it is wrapped in a
                    // row.
                    specialFeedDataItem.title =
                        FeedRepository.generateInvitationTitle(specialFeedDataItem, context)
                    specialsList.add(
                        SpecialFeedRowItem(
                            feedDataItem = specialFeedDataItem,
                            targetPosition = position,
                            onClick = onItemClick,
                            onShare = onShare
                        )
                    )
                }
                // Ensure the featured podcast carousel is not included in the final specials list
            } else if (type != "featuredPodcastCarousel"){
                // Every other type, including unrecognized ones, is added with no further check.
                specialsList.add(
                    SpecialFeedRowItem(
                        feedDataItem = specialFeedDataItem,
                        targetPosition = position,
                        onClick = onItemClick,
                        onShare = onShare
                    )
                )
            }
        }
        return specialsList
    }
}
