/*
 * Logs native ad tap events for debugging. Each listener override first runs the interface's own
 * behavior through super. The plain-tap and additional-link overrides then also write a debug log
 * line.
 */
package com.welrafen.ads.debug.sample.nativeevent

import android.content.Context
import android.util.Log

import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.welrafen.ads.analytics.WBMDAdsAnalyticsEventData
import com.welrafen.ads.manager.INativeAdEventListener
import com.welrafen.ads.nativecustomformat.model.SponsoredEpisodeModel

class AdDebugNativeAdEvent: INativeAdEventListener {
    private val tag = "AdDebugNativeAdEvent"
    override fun onSponsoredEpisodeAdTapped(
        context: Context,
        model: SponsoredEpisodeModel
    ) {
        super.onSponsoredEpisodeAdTapped(context, model)

    }

    override fun onNativeAdTapped(
        nativeCustomFormatAd: NativeCustomFormatAd,
        assetClickKey: String?
    ) {
        super.onNativeAdTapped(nativeCustomFormatAd, assetClickKey)
        // getText returns a nullable value, so an ad without a "Title" asset logs the text "null".
        Log.d(tag, "Native Ad Tapped: " + nativeCustomFormatAd.getText("Title"))
    }

    override fun onAdditionalLinkTapped(
        context: Context?,
        nativeCustomFormatAd: NativeCustomFormatAd,
        exitUrl: String?,
        analyticEventDataAds: WBMDAdsAnalyticsEventData?
    ) {
        super.onAdditionalLinkTapped(context, nativeCustomFormatAd, exitUrl, analyticEventDataAds)
        // The logged values are read from the analytics data, not from the exitUrl parameter. Each
        // value prints as "null" when no analytics data is passed.
        Log.d(tag, "Native Ad Additional link tapped: url: ${analyticEventDataAds?.exitURL}, mlink: ${analyticEventDataAds?.mlink}, mmodule: ${analyticEventDataAds?.mmodule}")
    }
}
