/*
 * Builds a funded-driver Flutter ad during construction. FlutterFundedDriverAdTypeProvider
 * resolves the ad type from posValue, and init passes it to buildFlutterAd without any ad params.
 */
package com.welrafen.ads.nativecustomformat.viewmodel

import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.welrafen.ads.manager.INativeAdEventListener
import com.welrafen.ads.nativecustomformat.NativeCustomFormatAdType
import com.welrafen.ads.nativecustomformat.fundeddriver.FlutterFundedDriverAdTypeProvider
import com.welrafen.ads.nativecustomformat.view.WBMDNativeJsonUIAdView

internal class WBMDNativeFlutterFundedDriverAdViewModel(
    nativeCustomFormatAd: NativeCustomFormatAd,
    listener: INativeAdEventListener?,
    posValue: String,
    completion: (WBMDNativeJsonUIAdView) -> Unit
) : FlutterViewModel(nativeCustomFormatAd, listener, posValue, completion) {

    /**
     * Taps report the FUNDED_DRIVER click key, not the key the base class uses.
     */
    override var assetClickKey: String? = NativeCustomFormatAdType.FUNDED_DRIVER.assetClickKey
    override val fallbackAssetFilename: String = ""

    init {
        buildFlutterAd(
            adType = FlutterFundedDriverAdTypeProvider(
                pos = posValue
            ).requireAdType()
        )
    }
}
