package com.raltelor.android.dailybrief.util

import android.os.Build

import com.raltelor.android.dailybrief.model.DailyBriefItem
import com.raltelor.android.homescreen.util.DateUtils
import com.raltelor.android.landingfeed.model.FeedDataItem

object DailyBriefUtils {
    /**
     * Collects the leading daily brief items, removes all daily brief items from the list
     * and adds a single DailyBriefItem card to the beginning of the list.
     *
     * @param feedItems The list of feed items to convert
     */
    fun convertFeedItemsAndAddDailyBriefCard(feedItems: MutableList<FeedDataItem>) {
        // Only the leading run is collected: for [brief, brief, other, brief] the card holds 2
        // articles, while the removal below drops all 3 brief items.
        val dailyBriefItems = feedItems.takeWhile { isDailyBriefItem(it) }
        // A list that is empty or does not start with a brief item is left unchanged.
        if (dailyBriefItems.isEmpty()) return

        // takeWhile returned a separate list, so this removal does not empty dailyBriefItems.
        feedItems.removeIf { isDailyBriefItem(it) }

        // List.addFirst is only available from API 35; older devices insert at index 0 with the
        // same result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            feedItems.add(0, 
                FeedDataItem(
                    mobileAppCardType = "dailyBrief",
                    dailyBriefItem = DailyBriefItem(
                        dailyBriefItems.size,
                        DateUtils.getCurrentTimestamp("MMM dd, yyyy"),
                        dailyBriefItems
                    )
                )
            )
        } else {
            feedItems.add(
                0,
                FeedDataItem(
                    mobileAppCardType = "dailyBrief",
                    dailyBriefItem = DailyBriefItem(
                        dailyBriefItems.size,
                        DateUtils.getCurrentTimestamp("MMM dd, yyyy"),
                        dailyBriefItems
                    )
                )
            )
        }
    }

    /**
     * Same selection as above, but the list is left untouched; null when it does not start with a
     * brief item.
     */
    fun getDailyBriefFeedItem(feedItems: List<FeedDataItem>): FeedDataItem? {
        val dailyBriefItems = feedItems.takeWhile { isDailyBriefItem(it) }
        if (dailyBriefItems.isEmpty()) return null
        return FeedDataItem(
            mobileAppCardType = "dailyBrief",
            dailyBriefItem = DailyBriefItem(
                dailyBriefItems.size,
                DateUtils.getCurrentTimestamp("MMM dd, yyyy"),
                dailyBriefItems
            )
        )
    }

    /**
     * Also true for the wrapping card, which carries the same "dailyBrief" type.
     */
    fun isDailyBriefItem(feedItem: FeedDataItem): Boolean {
        return feedItem.mobileAppCardType == "dailyBrief"
    }

    // this checks the title, url, and content id of the cached item's articles against the feed item
    // and returns false if none of them match
    fun isCachedItemDailyBrief(cachedItem: FeedDataItem, feedItem: FeedDataItem): Boolean {
        // if either of them is not a daily brief item, return false
        if (!isDailyBriefItem(cachedItem) || !isDailyBriefItem(feedItem)) return false

        // if cachedItem exists but has no dailyBriefItem, return false
        val cachedDailyBrief = cachedItem.dailyBriefItem ?: return false

        // at this point, we know that both items are daily brief items and the cachedItem has a dailyBriefItem
        // check that the feed item exists in the cached item
        return cachedDailyBrief.articles.any { article ->
            article.contentId == feedItem.contentId &&
                    article.title == feedItem.title &&
                    article.url == feedItem.url
        }
    }
}
