/*
 * Flutter variant of the interscroller model: it reads the same text assets, then hands
 * construction to FlutterViewModel.buildFlutterAd with the INTERSCROLLER2523 type. The position
 * value and completion callback it receives go to that base. Unlike the native variant, it reads
 * no additional links.
 */
package com.welrafen.ads.nativecustomformat.viewmodel

import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.welrafen.ads.extensions.string
import com.welrafen.ads.fluttermodels.classes.hostApi.AdType
import com.welrafen.ads.manager.INativeAdEventListener
import com.welrafen.ads.nativecustomformat.model.WBMDNativeInterScrollerAdModel
import com.welrafen.ads.nativecustomformat.view.WBMDNativeJsonUIAdView

internal class WBMDNativeInterScrollerFlutterAdViewModel(
    nativeCustomFormatAd: NativeCustomFormatAd,
    listener: INativeAdEventListener?,
    posValue: String,
    completion: (WBMDNativeJsonUIAdView?) -> Unit
) : FlutterViewModel(nativeCustomFormatAd, listener, posValue, completion) {
    override var assetClickKey: String = "Title"
    override val fallbackAssetFilename: String = "interscroller_ad.json"

    val title = nativeCustomFormatAd.string(WBMDNativeInterScrollerAdModel.Title)
    val label = nativeCustomFormatAd.string(WBMDNativeInterScrollerAdModel.Label)
    val subtitle = nativeCustomFormatAd.string(WBMDNativeInterScrollerAdModel.Subtitle)
    val primaryCTA = nativeCustomFormatAd.string(WBMDNativeInterScrollerAdModel.PrimaryCTA)
    val jobCode = nativeCustomFormatAd.string(WBMDNativeInterScrollerAdModel.JobCode)
    val promoId = nativeCustomFormatAd.string(WBMDNativeInterScrollerAdModel.PromoId)

    /**
     * Kotlin runs initializers in declaration order, so this block must stay below the asset
     * reads; moved above them, anything buildFlutterAd reads from these properties would still be
     * unset.
     */
    init {
        buildFlutterAd(adType = AdType.INTERSCROLLER2523)
    }
}
