package com.raltelor.android.ads

import android.content.Context
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.doubleclick.PublisherAdView

object AdRequestHelper {

    /** The native (Sharethrough) ad view of a content page's first row. */
    @JvmStatic
    fun createShareThroughAdView(context: Context): PublisherAdView = PublisherAdView(context).apply {
        setAdSizes(AdSize.FLUID, AdsConstants.ADSIZE_300x250)
        adUnitId = "/4312434/profpromomobileapp"
    }

    /** The ad action that requests the native ad of [adView] for [listener]. */
    @JvmStatic
    fun getSharethroughADAction(context: Context, adView: PublisherAdView, listener: OnAdListener): DFPAdAction =
        DFPAdAction(context, null, adView, true).apply {
            isSharethrough = true
            setOnUpdateListener(listener)
        }

    /** The inline ad view at the end of a drug monograph page. */
    fun createDrugsMonographAdView(context: Context?): PublisherAdView? = context?.let {
        PublisherAdView(it).apply {
            setAdSizes(*getHomeFeedInlineBackUpAdSizes())
            adUnitId = "/4312434/profpromomobileapp"
        }
    }

    /** Requests the inline ad of a drug monograph page with the page's targeting. */
    fun makeDrugMonographAdRequest(context: Context?, adView: PublisherAdView?, screenSpecificMap: HashMap<String, String>, listener: OnAdListener) {
        if (context == null || adView == null) return
        DFPAdAction(context, null, adView, true).apply {
            setOnUpdateListener(listener)
            getAllAdsAvailableForUrl(screenSpecificMap)
        }
    }

    /**
     * A new array on every call, so a caller that changes it does not affect other callers.
     */
    fun getHomeFeedInlineBackUpAdSizes(): Array<AdSize> {
        return arrayOf(
                AdsConstants.ADSIZE_300x45,
                AdsConstants.ADSIZE_300x61,
                AdsConstants.ADSIZE_300x76,
                AdsConstants.ADSIZE_300x91,
                AdsConstants.ADSIZE_300x106,
                AdsConstants.ADSIZE_300x121,
                AdsConstants.ADSIZE_300x136,
                AdsConstants.ADSIZE_300x50,
                AdsConstants.ADSIZE_320x50,
                AdsConstants.ADSIZE_300x400,
                AdsConstants.ADSIZE_1x3,
                AdsConstants.ADSIZE_300x500,
                AdsConstants.ADSIZE_300x340,
                AdSize.MEDIUM_RECTANGLE)
    }
}
