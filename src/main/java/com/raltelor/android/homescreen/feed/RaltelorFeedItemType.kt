/*
 * Describes each home-feed item type through FeedItemType: its layout priority, whether it is a
 * blocker, its first insert index and its insert frequency. Podcast and FFQ start indexes are read
 * from remote configuration on each access, with fixed fallbacks. Ads start at index 1 with
 * frequency 4, and every type's pageLimit is Int.MAX_VALUE.
 */
package com.raltelor.android.homescreen.feed

import com.raltelor.android.analytics.remoteconfig.RemoteConfig
import com.raltelor.android.analytics.remoteconfig.feed.FeedConfigManager
import com.raltelor.android.landingfeed.util.FeedUtils
import com.welrafen.mobilefeed.FeedItemType

import wbmd.mobile.eed.core.EEDManager
import wbmd.mobile.eed.core.EEDPosition
import wbmd.mobile.eed.core.EEDScreenType

enum class RaltelorFeedItemType : FeedItemType {
    NEWS,
    DAILY_BRIEF,
    AD,
    SHIMMER,
    PODCAST,
    FFQ,
    SPECIAL;

    override val itemName: String
        get() = name

    /**
     * DAILY_BRIEF, AD and SHIMMER all fall to priority 0.
     */
    override val layoutPriority: Int
        get() = when(this) {
            NEWS -> 1
            PODCAST -> 3
            SPECIAL -> 4
            FFQ -> 5
            else -> 0
        }

    override val blocker: Boolean
        get() = when(this) {
            NEWS -> true
            else -> false
        }

    override val firstInsertIndex: Int?
        get() = when(this) {
            PODCAST -> podcastFirstInsertIndex
            FFQ -> ffqFirstInsertIndex
            AD -> 1
            else -> null
        }

    override val insertFrequency: Int?
        get() = when (this) {
            AD -> 4
            else -> null
        }

    override val pageLimit: Int
        get() = Int.MAX_VALUE

    companion object {
        private const val DEFAULT_PODCAST_INSERT_INDEX = 4

        /**
         * Only the first inline home-feed config's startIndex counts, and an empty result gives 6.
         */
        val ffqFirstInsertIndex: Int? get() {
            return EEDManager.viewTypeConfigs(
                EEDScreenType.HOME_FEED,
                EEDPosition.INLINE,
                RemoteConfig()
                    .mFirebaseRemoteConfig.getString("eed_config")
            ).let {
                it.firstOrNull()?.startIndex ?: 6
            }
        }

        val podcastFirstInsertIndex: Int
            get() {
                val position = FeedConfigManager().getFeedData()
                    ?.firstOrNull {
                        FeedUtils.getFeedItemType(it) == "featuredPodcastCarousel"
                    }
                    ?.configItems
                    ?.firstOrNull()
                    ?.position

                // Configured positions are 1-based; convert to a 0-based index
                return if (position == null) {
                    return DEFAULT_PODCAST_INSERT_INDEX
                } else {
                    // For example, a configured position of 3 gives index 2, and 0 or a negative
                    // value gives 0. With no featuredPodcastCarousel entry, the default of 4 is
                    // used.
                    if (position < 1) 0 else position - 1
                }
            }
    }
}
