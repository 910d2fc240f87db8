/*
 * Wraps one ad slot as a feed row. The row's id comes from its position, and Content hands the ad
 * parameters, view model, current row index and first-ad flag to AdView for drawing.
 */
package com.raltelor.android.homescreen.feed.items

import androidx.compose.runtime.Composable
import com.raltelor.android.homescreen.feed.RaltelorFeedItemType
import com.welrafen.ads.IAdParams
import com.welrafen.ads.compose.AdView
import com.welrafen.ads.compose.AdViewModel
import com.welrafen.mobilefeed.FeedRowItem

/**
 * A row item for displaying an ad from an AdViewModel.
 */
class AdFeedRowItem(
    private val adPosition: Int,
    private val adParams: IAdParams,
    val adViewModel: AdViewModel,
    private val isFirstAd: Boolean
) : FeedRowItem {
    /**
     * The id depends only on the position, so position 3 gives "ad_3", and two ads built with the
     * same position share an id.
     */
    override val domainId: String = "ad_$adPosition"
    override val itemType: RaltelorFeedItemType = RaltelorFeedItemType.AD
    override var index: Int? = null

    @Composable
    override fun Content(onItemClick: (FeedRowItem) -> Unit) {
        AdView(adParams = adParams, adViewModel = adViewModel, index = index, isFirstOrLastAdInTheList = isFirstAd)
    }
}
