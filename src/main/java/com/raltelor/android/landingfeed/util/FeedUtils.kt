/*
 * Derives a feed item's display type, splitting news cards whose content type is "Fast Five Quiz"
 * into their own type; a null item gives null or false.
 */
package com.raltelor.android.landingfeed.util

import com.raltelor.android.landingfeed.model.FeedDataItem

class FeedUtils {

    companion object {

        fun getFeedItemType(feedItem: FeedDataItem?): String? {
            feedItem?.let {
                return if (it.mobileAppCardType.isNullOrEmpty()) {
                    it.type
                } else {
                    // Example: card type "news" with any other content type stays "news", and an
                    // empty card type falls back to type.
                    if (it.mobileAppCardType == "news" && it.contentType == "Fast Five Quiz") {
                        "Fast Five Quiz"
                    } else it.mobileAppCardType
                }
            } ?: return null
        }

        fun feedItemIsFFQ(feedItem: FeedDataItem?): Boolean {
            feedItem?.let {
                return !it.mobileAppCardType.isNullOrEmpty() &&  it.mobileAppCardType == "news" && it.contentType == "Fast Five Quiz"
           } ?: return false
        }
    }
}
