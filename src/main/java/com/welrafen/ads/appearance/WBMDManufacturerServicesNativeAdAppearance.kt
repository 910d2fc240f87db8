/*
 * Holds the styling for a manufacturer services native ad, which has three text parts: label,
 * title and body. Each part gets its own color from WBMDAdColor and its own size from
 * WBMDAdStyling. All three parts use the regular font, read once at construction.
 */
package com.welrafen.ads.appearance

import android.content.Context
import android.graphics.Typeface
import com.welrafen.ads.utils.adstyle.WBMDAdColor
import com.welrafen.ads.utils.adstyle.WBMDAdFont
import com.welrafen.ads.utils.adstyle.WBMDAdStyling

class WBMDManufacturerServicesNativeAdAppearance internal constructor(context: Context) :
    WBMDAdViewAppearance() {

    val labelTextColor: Int =
        WBMDAdColor.shared(context).manufacturersLabelColor

    val titleTextColor: Int =
        WBMDAdColor.shared(context).manufacturersTitleColor

    val bodyTextColor: Int =
        WBMDAdColor.shared(context).manufacturersBodyColor

    val labelFont: Typeface =
        WBMDAdFont.shared(context).regular

    val labelTextSize: Float =
        WBMDAdStyling.shared(context).manufacturersLabelTextSize

    /**
     * The title also uses the regular face, unlike the semi-bold titles in the other ad
     * appearances.
     */
    val titleFont: Typeface =
        WBMDAdFont.shared(context).regular

    val titleTextSize: Float =
        WBMDAdStyling.shared(context).manufacturersTitleTextSize

    val bodyFont: Typeface =
        WBMDAdFont.shared(context).regular

    val bodyTextSize: Float =
        WBMDAdStyling.shared(context).manufacturersBodyTextSize
}
