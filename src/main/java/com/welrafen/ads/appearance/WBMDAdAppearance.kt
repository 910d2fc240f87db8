/*
 * Groups one appearance object per ad layout, and builds every one of them from the same Context
 * when WBMDAdAppearance is constructed. The constructor is private, so an instance can only be
 * made through the companion. The companion hands that constructor to SingletonHolder as its
 * factory, so callers get the object from the companion. All properties are internal, so only code
 * in this module reads them.
 */
package com.welrafen.ads.appearance

import android.content.Context
import com.welrafen.ads.utils.SingletonHolder

class WBMDAdAppearance private constructor(context: Context) {
    companion object : SingletonHolder<WBMDAdAppearance, Context>(::WBMDAdAppearance)

    /**
     * Inline and sticky ads share one class but are built as two separate objects, so each holds
     * its own values.
     */
    internal val inlineContentViewAppearance: WBMDAdContentViewAppearance =
        WBMDAdContentViewAppearance(context)
    internal val stickyContentViewAppearance: WBMDAdContentViewAppearance =
        WBMDAdContentViewAppearance(context)
    internal val largeGraphicAppearance: WBMDNativeConnectLargeGraphicAdViewAppearance =
        WBMDNativeConnectLargeGraphicAdViewAppearance(context)
    internal val smallGraphicAppearance: WBMDNativeConnectSmallGraphicAdViewAppearance =
        WBMDNativeConnectSmallGraphicAdViewAppearance(context)
    internal val manufacturerServicesAppearance: WBMDManufacturerServicesNativeAdAppearance =
        WBMDManufacturerServicesNativeAdAppearance(context)
    internal val fundedDriverAppearance: WBMDFundedDriverAdViewAppearance =
        WBMDFundedDriverAdViewAppearance(context)
    internal val videoAppearance: WBMDNativeVideoAdAppearance =
        WBMDNativeVideoAdAppearance(context)
    internal val sponsoredEpisodeAppearance: WBMDSponsoredEpisodeAdAppearance =
        WBMDSponsoredEpisodeAdAppearance(context)
    internal val headLineTextAdAppearance: WBMDHeadlineTextAdViewAppearance =
        WBMDHeadlineTextAdViewAppearance(context)
}
