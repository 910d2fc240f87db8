/*
 * Exposes what a clickable link needs to forward a tap: the ad, the asset name to click, and an
 * event listener.
 */
package com.welrafen.ads.nativecustomformat

import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.welrafen.ads.manager.INativeAdEventListener

interface WBMDCustomNativeAdFormatSupport {
    val nativeCustomFormatAd: NativeCustomFormatAd?
    val listener: INativeAdEventListener?
    val assetClickKey: String?
}
