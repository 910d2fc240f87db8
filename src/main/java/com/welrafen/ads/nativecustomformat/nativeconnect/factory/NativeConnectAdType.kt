/*
 * Declares the one lookup that the ad type factories share: a version goes in, and an AdType or
 * null comes out.
 */
package com.welrafen.ads.nativecustomformat.nativeconnect.factory

import com.welrafen.ads.fluttermodels.classes.hostApi.AdType
import com.welrafen.ads.nativecustomformat.nativeconnect.WBMDNativeAdVersion

internal interface NativeConnectAdType {
    fun getAdType(version: WBMDNativeAdVersion): AdType?
}
