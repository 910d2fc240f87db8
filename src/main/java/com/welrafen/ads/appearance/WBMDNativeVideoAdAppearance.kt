/*
 * Collects, once at construction, the fonts, colors and text sizes for the in-stream video ad's
 * title, body, ad label and job code, read from the shared color, styling and font holders for the
 * given context.
 */
package com.welrafen.ads.appearance

import android.content.Context
import android.graphics.Typeface
import com.welrafen.ads.utils.adstyle.WBMDAdBaseAlignment
import com.welrafen.ads.utils.adstyle.WBMDAdColor
import com.welrafen.ads.utils.adstyle.WBMDAdFont
import com.welrafen.ads.utils.adstyle.WBMDAdStyling

/** The look of the in-stream video ad, read from the theme. */
class WBMDNativeVideoAdAppearance internal constructor(context: Context) : WBMDAdViewAppearance() {
    /**
     * The title is semi-bold; the body, label and job code use the regular face.
     */
    val adTitleFont: Typeface = WBMDAdFont.shared(context).semiBold
    val adTitleColor: Int = WBMDAdColor.shared(context).videoTitleColor
    val adTitleTextSize: Float = WBMDAdStyling.shared(context).videoAdTitleTextSize
    val adBodyFont: Typeface = WBMDAdFont.shared(context).regular
    val adBodyColor: Int = WBMDAdColor.shared(context).videoBodyColor
    val adBodyTextSize: Float = WBMDAdStyling.shared(context).videoAdBodyTextSize
    val adLabelFont: Typeface = WBMDAdFont.shared(context).regular
    /**
     * The ad label takes the shared type label color rather than a video-specific color.
     */
    val adLabelColor: Int = WBMDAdColor.shared(context).typeLabelTextColor
    val adLabelTextSize: Float = WBMDAdStyling.shared(context).videoAdLabelTextSize
    val jobCodeLabelFont: Typeface = WBMDAdFont.shared(context).regular
    val jobCodeLabelTextColor: Int = WBMDAdColor.shared(context).videoJobCodeColor
    val jobCodeLabelTextSize: Float = WBMDAdStyling.shared(context).videoJobCodeLabelTextSize
}
