/*
 * Chooses the AdType for a native connect ad from its style, the host app and whether the campaign
 * is global. getAdType dispatches on the style to one private picker. Each picker checks the app
 * first, so Univadis always gets its own legacy type whatever version is passed, and for other
 * apps the version decides. All three pickers end in an else branch, so each returns a non-null
 * type.
 */
package com.welrafen.ads.nativecustomformat.nativeconnect.factory

import com.welrafen.ads.appearance.AdSupportedApp
import com.welrafen.ads.fluttermodels.classes.hostApi.AdType
import com.welrafen.ads.nativecustomformat.NativeConnectStyleAd
import com.welrafen.ads.nativecustomformat.nativeconnect.WBMDNativeAdVersion

internal class NativeConnectAdTypeFactory(
    private val type: NativeConnectStyleAd,
    private val appType: AdSupportedApp?,
    private val isGlobalCampaign: Boolean
): NativeConnectAdType {
    override fun getAdType(version: WBMDNativeAdVersion): AdType? {
        return when (type) {
            NativeConnectStyleAd.TEXT_AD -> textAdType(version)
            NativeConnectStyleAd.GRAPHIC_DRIVER_LARGE_AD -> getLargeGraphicAdType(version)
            NativeConnectStyleAd.GRAPHIC_DRIVER_SMALL_AD -> getSmallGraphicAdType(version)
        }
    }

    /**
     * appType is nullable, so a null app skips the Univadis branch and is handled like any other
     * app.
     */
    private fun getLargeGraphicAdType(version: WBMDNativeAdVersion): AdType? {
        return when {
            appType == AdSupportedApp.Univadis -> AdType.NATIVE_CONNECT_GRAPHIC300X250UNIVADISV_LEGACY
            version == WBMDNativeAdVersion.LEGACY -> AdType.NATIVE_CONNECT_GRAPHIC300X250V_LEGACY
            else -> AdType.NATIVE_CONNECT_GRAPHIC300X250V2025
        }
    }

    private fun getSmallGraphicAdType(version: WBMDNativeAdVersion): AdType? {
        return when {
            appType == AdSupportedApp.Univadis -> AdType.NATIVE_CONNECT_GRAPHIC300X50UNIVADISV_LEGACY
            version == WBMDNativeAdVersion.LEGACY -> AdType.NATIVE_CONNECT_GRAPHIC300X50V_LEGACY
            else -> AdType.NATIVE_CONNECT_GRAPHIC300X50V2025
        }
    }

    /**
     * For example, a non-Univadis app with V2025 and a non-global campaign falls through to the
     * else branch and gets NATIVE_CONNECT_TEXT_NON_GLOBALV_LEGACY, because no branch maps V2025
     * with a non-global campaign.
     */
    private fun textAdType(version: WBMDNativeAdVersion): AdType? {
        return when {
            appType == AdSupportedApp.Univadis && isGlobalCampaign -> AdType.NATIVE_CONNECT_TEXT_GLOBAL_UNIVADISV_LEGACY
            appType == AdSupportedApp.Univadis && !isGlobalCampaign -> AdType.NATIVE_CONNECT_TEXT_NON_GLOBAL_UNIVADISV_LEGACY
            version == WBMDNativeAdVersion.LEGACY && isGlobalCampaign -> AdType.NATIVE_CONNECT_TEXT_GLOBALV_LEGACY
            version == WBMDNativeAdVersion.V2025 && isGlobalCampaign -> AdType.NATIVE_CONNECT_TEXT_GLOBALV2025
            else -> AdType.NATIVE_CONNECT_TEXT_NON_GLOBALV_LEGACY
        }
    }
}
