/*
 * Abstract base for ad view models whose layout is described by a JSON asset: it reads jsonUI and
 * records an impression on construction, while subclasses name a fallback asset file and may
 * override the click key.
 */
package com.welrafen.ads.nativecustomformat.viewmodel

import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.welrafen.ads.extensions.string
import com.welrafen.ads.flutter.OnCloseButtonClickListener
import com.welrafen.ads.manager.INativeAdEventListener
import com.welrafen.ads.nativecustomformat.WBMDCustomNativeAdFormatSupport
import com.welrafen.ads.nativecustomformat.model.WBMDNativeJsonUIAdModel

abstract class WBMDNativeJsonUIAdViewModel(
    final override val nativeCustomFormatAd: NativeCustomFormatAd,
    override val listener: INativeAdEventListener?
) : WBMDNativeAdBaseViewModel(), WBMDCustomNativeAdFormatSupport {
    override val assetClickKey: String? = "Title"
    abstract val fallbackAssetFilename: String
    var jsonUI = nativeCustomFormatAd.string(WBMDNativeJsonUIAdModel.JsonUI)
    var onCloseButtonClickListener: OnCloseButtonClickListener? = null

    init {
        // Runs before any subclass property initializer, and once per instance, so building two
        // models for one ad records two impressions.
        nativeCustomFormatAd.recordImpression()
    }

    fun onNativeAdViewTapped() {
        // A null listener drops the tap; assetClickKey is read at tap time, so a subclass override
        // applies.
        listener?.onNativeAdTapped(nativeCustomFormatAd, assetClickKey)
    }

    open fun cleanupFlutterView() {}
}
