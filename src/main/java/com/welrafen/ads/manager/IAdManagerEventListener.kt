/*
 * Declares the callbacks an ad manager can report across a request's life: starting a banner or
 * combined banner-and-native request, bidding results, failures, received ads, app events,
 * impressions and clicks. Every method has an empty body, so an implementer overrides only the
 * events it cares about.
 */
package com.welrafen.ads.manager

import android.content.Context
import android.os.Bundle
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.welrafen.ads.model.AdContainer
import com.welrafen.ads.model.WBMDAdRequest

/**
 * All methods here default to no-ops, so adding a new one does not break existing implementers.
 */
interface IAdManagerEventListener {
    fun onBannerAdRequestInitiated(adRequest: WBMDAdRequest, adBundle: Bundle) {
    }

    fun onLoadAdRequested(adRequest: WBMDAdRequest) {
    }

    fun onInvalidAdRequest(adRequest: WBMDAdRequest) {
    }

    /**
     * Both the original request and the one produced after bidding are passed, so listeners can
     * compare them.
     */
    fun onBiddingFinished(adRequest: WBMDAdRequest, modifiedAdRequest: WBMDAdRequest) {
    }

    fun onBannerAdFailed(adRequest: WBMDAdRequest, error: LoadAdError) {
    }

    /**
     * Unlike onBannerAdReceived, the container here may be null.
     */
    fun onAppEventReceived(adRequest: WBMDAdRequest, adView: AdManagerAdView, adContainer: AdContainer?, name: String, info: String?, context: Context) {
    }

    fun onAdImpressionRecorded(adRequest: WBMDAdRequest) {
    }

    fun onAdClickRecorded(adRequest: WBMDAdRequest) {
    }

    fun onBannerAdReceived(
        adRequest: WBMDAdRequest,
        adView: AdManagerAdView,
        adContainer: AdContainer,
        listener: IAdListener,
        context: Context
    ) {

    }

    fun onCombinedBannerAndNativeCustomAdRequestInitiated(adRequest: WBMDAdRequest, adBundle: Bundle) {

    }

    /**
     * Only the combined banner-and-native request gets its own failure callback; other failures go
     * through onBannerAdFailed.
     */
    fun onCombinedBannerAndNativeCustomAdRequestFailed(adRequest: WBMDAdRequest, error: LoadAdError) {
    }

    fun onNativeCustomAdReceived(adRequest: WBMDAdRequest, nativeCustomFormatAd: NativeCustomFormatAd, adContainer: AdContainer) {
    }
}
