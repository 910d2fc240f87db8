/*
 * Builds ad rows for the feed. Each makeInsertionItem call builds a new targeting map from the
 * remote ad config plus the AdsUtil additions, adds the page and position keys, and wraps the map
 * with its position and the one shared AdViewModel.
 */
package com.raltelor.android.homescreen.feed.providers

import com.raltelor.android.ads.AdParamsBuilder
import com.raltelor.android.ads.AdsUtil
import com.raltelor.android.analytics.remoteconfig.AdConfigManager
import com.raltelor.android.homescreen.feed.RaltelorFeedItemType
import com.raltelor.android.homescreen.feed.items.AdFeedRowItem
import com.welrafen.ads.compose.AdViewModel
import com.welrafen.mobilefeed.FeedProvider
import com.welrafen.mobilefeed.FeedRowItem

class AdFeedProvider(
    private val isFeedEligible: Boolean = true,
    private val pvidProvider: () -> String? = { null },
) : FeedProvider<RaltelorFeedItemType> {
    override val itemType: RaltelorFeedItemType = RaltelorFeedItemType.AD

    // A single instance is passed to every row this provider creates.
    internal val adViewModel = AdViewModel()

    override val isInsertionOnly: Boolean get() = isFeedEligible

    override suspend fun fetchInitialItems(page: Int): List<FeedRowItem> = emptyList()

    override suspend fun makeInsertionItem(at: Int): FeedRowItem {
        val map = hashMapOf<String, String>()
        map.putAll(AdConfigManager.getADConfig().customTargeting)

        AdsUtil.addDmpValueToAdsMap(map)
        AdsUtil.addPPIDToAdsMap(map)

        // These keys are set after the config and AdsUtil entries, so they overwrite any entries
        // with the same names.
        map["pc"] = "start-hp"
        // The cast lets a null from pvidProvider be stored under "pvid" in a map typed as
        // non-null.
        @Suppress("UNCHECKED_CAST")
        (map as MutableMap<String, String?>)["pvid"] = pvidProvider()
        map["pg"] = at.toString()

        // isFirstAd is true only when the item type defines a first insert index and at equals it.
        // For example, index 3 and at 3 gives true, and a null index always gives false.
        val firstIndex = itemType.firstInsertIndex
        val isFirstInsert = firstIndex != null && at == firstIndex

        return AdFeedRowItem(
            adPosition = at,
            adParams = AdParamsBuilder.homeFeedAd(map, pvidProvider),
            adViewModel = adViewModel,
            isFirstAd = isFirstInsert,
        )
    }
}
