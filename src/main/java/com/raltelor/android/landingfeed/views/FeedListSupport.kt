package com.raltelor.android.landingfeed.views

import com.raltelor.android.landingfeed.model.FeedAdItem
import com.welrafen.ads.IAdParams

/**
 *
 * Interface to map data for ads into IAdParams implementation for each AdAdapter
 */
interface FeedListSupport<T> {
    /**
     * Should return either an instance of IAdParams implementation if an ad is to be added
     * to the set of adProviders
     * @param item, data object associated
     * @param position, adapter passes the position that will be used for ad if provider accepts
     * @return Instance of IAdParams implementation if an ad is to be added
     */
    fun adParams(item: FeedAdItem, position: Int): IAdParams?

    /**
     * Should return true if preload is enabled for this instance of IAdParams implementation
     * @param item, instance of IAdParams implementation for this ad
     * @return true if preload is needed for this ad
     */
    fun isAdPreloadEnabled(item: IAdParams): Boolean
}
