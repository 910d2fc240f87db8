/*
 * Picks an AdType by matching the position string and version as a pair. Only positions 1006 and
 * 2620 are mapped. Any other position, including one with stray whitespace, falls back to the 2620
 * legacy type.
 */
package com.welrafen.ads.nativecustomformat.nativeconnect.factory

import com.welrafen.ads.fluttermodels.classes.hostApi.AdType
import com.welrafen.ads.nativecustomformat.nativeconnect.WBMDNativeAdVersion

internal class PosSpecificAdTypeFactory(private val posString: String) : NativeConnectAdType {

    override fun getAdType(version: WBMDNativeAdVersion): AdType? {
        return when (posString to version) {
            "1006" to WBMDNativeAdVersion.LEGACY -> AdType.NATIVE_CONNECT1006V_LEGACY
            "1006" to WBMDNativeAdVersion.V2025 -> AdType.NATIVE_CONNECT1006V2025
            "2620" to WBMDNativeAdVersion.LEGACY -> AdType.NATIVE_CONNECT2620V_LEGACY
            "2620" to WBMDNativeAdVersion.V2025 -> AdType.NATIVE_CONNECT2620V2025
            else -> AdType.NATIVE_CONNECT2620V_LEGACY
        }
    }
}
