package com.welrafen.ads.manager.worker

import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.welrafen.ads.analytics.AnalyticsTrackingHandler
import com.welrafen.ads.analytics.WBMDAdsAnalyticsEventData
import com.welrafen.ads.extensions.sendAction
import com.welrafen.ads.manager.AdSettings
import com.welrafen.ads.manager.IAdManagerEventListener
import com.welrafen.ads.model.AdContainer
import com.welrafen.ads.model.Features
import com.welrafen.ads.model.WBMDAdRequest

/**
 * The purpose of this worker is to handle all things native ads
 */
internal class NativeAdWorker : IAdManagerEventListener, Features {

    /**
     * The handler is created on the first native ad and then reused for every later ad.
     */
    private val analyticsTrackingHandler: AnalyticsTrackingHandler by lazy {
        AnalyticsTrackingHandler()
    }

    /**
     * Called when native ad is received
     * @param adRequest the request that we do to get the ad
     * @param nativeCustomFormatAd the ad
     * @param adContainer the UI ad container
     */
    override fun onNativeCustomAdReceived(adRequest: WBMDAdRequest,
                                          nativeCustomFormatAd: NativeCustomFormatAd,
                                          adContainer: AdContainer) {

        // Handle Analytics
        handleTrackingUrls(nativeCustomFormatAd)

        // Handle analytics for home feed ads
        if (isHomeFeedAd(adRequest)) {
            // The page comes from the "pg" ad parameter. If the params or the key are missing, "0"
            // is used. For example, pg "3" gives the label "3-p", and no pg gives "0-p".
            val page = adRequest.adParams.adParams?.get("pg")?: "0"
            val action = WBMDAdsAnalyticsEventData.Builder.buildNativeHomeAdImpression("$page-p")
            AdSettings.shared.sendAction(action)
        }
    }

    private fun handleTrackingUrls(nativeCustomFormatAd: NativeCustomFormatAd) {
        analyticsTrackingHandler.handleTrackingUrls(nativeCustomFormatAd)
    }
}
