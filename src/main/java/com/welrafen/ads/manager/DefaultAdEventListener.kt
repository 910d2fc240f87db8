/*
 * Implements every INativeAdEventListener callback by forwarding to the interface's default
 * bodies, so it behaves exactly like those defaults. Additional-link taps open the exit URL, if
 * any, and send analytics. Native ad taps either open the AppSourceMarker URL or click the tapped
 * asset with fallbacks, and sponsored episode taps do nothing.
 */
package com.welrafen.ads.manager

import android.content.Context
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.welrafen.ads.analytics.WBMDAdsAnalyticsEventData
import com.welrafen.ads.nativecustomformat.model.SponsoredEpisodeModel

class DefaultAdEventListener: INativeAdEventListener {
    override fun onAdditionalLinkTapped(
        context: Context?,
        nativeCustomFormatAd: NativeCustomFormatAd,
        exitUrl: String?,
        analyticEventDataAds: WBMDAdsAnalyticsEventData?
    ) {
        // Passes null context through; the default then skips launching the URL but still sends
        // analytics.
        super.onAdditionalLinkTapped(context, nativeCustomFormatAd, exitUrl, analyticEventDataAds)
    }

    override fun onNativeAdTapped(nativeCustomFormatAd: NativeCustomFormatAd, assetClickKey: String?) {
        super.onNativeAdTapped(nativeCustomFormatAd, assetClickKey)
    }

    override fun onSponsoredEpisodeAdTapped(context: Context, sponsoredEpisodeModel: SponsoredEpisodeModel) {
        super.onSponsoredEpisodeAdTapped(context, sponsoredEpisodeModel)
    }
}
