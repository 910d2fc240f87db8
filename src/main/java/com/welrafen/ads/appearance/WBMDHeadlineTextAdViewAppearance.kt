/*
 * Holds the colors, fonts, text sizes and arrow flag for a headline text ad view, each read once
 * from WBMDAdColor, WBMDAdFont or WBMDAdStyling during construction. The fields, colors and fonts
 * mirror the funded driver appearance. Only the text sizes differ, because they come from the
 * textAd entries of WBMDAdStyling.
 */
package com.welrafen.ads.appearance

import android.content.Context
import android.graphics.Typeface
import com.welrafen.ads.utils.adstyle.WBMDAdColor
import com.welrafen.ads.utils.adstyle.WBMDAdFont
import com.welrafen.ads.utils.adstyle.WBMDAdStyling

class WBMDHeadlineTextAdViewAppearance internal constructor(context: Context) :
    WBMDAdViewAppearance() {

    /**
     * This color is used by both the type label and the job code label below.
     */
    val typeLabelTextColor: Int =
        WBMDAdColor.shared(context).typeLabelTextColor

    val titleLabelTextColor: Int =
        WBMDAdColor.shared(context).titleTextColor

    val subtitleLabelTextColor: Int =
        WBMDAdColor.shared(context).defaultTextColor

    val jobCodeLabelTextColor: Int =
        WBMDAdColor.shared(context).typeLabelTextColor

    val additionalLinksTextColor: Int =
        WBMDAdColor.shared(context).linkColor

    val typeLabelFont: Typeface =
        WBMDAdFont.shared(context).regular

    /**
     * A val is set only once, so later changes in WBMDAdStyling do not reach this object.
     */
    val typeLabelTextSize: Float =
        WBMDAdStyling.shared(context).textAdLabelTextSize

    /**
     * Only the title uses the semi-bold face.
     */
    val titleLabelFont: Typeface =
        WBMDAdFont.shared(context).semiBold

    val titleLabelTextSize: Float =
        WBMDAdStyling.shared(context).textAdTitleLabelTextSize

    val subtitleLabelFont: Typeface =
        WBMDAdFont.shared(context).regular

    val subtitleLabelTextSize: Float =
        WBMDAdStyling.shared(context).textAdSubtitleTextSize

    val jobCodeLabelFont: Typeface =
        WBMDAdFont.shared(context).regular

    val jobCodeLabelTextSize: Float =
        WBMDAdStyling.shared(context).textAdJobCodeLabelTextSize

    val additionalLinksFont: Typeface =
        WBMDAdFont.shared(context).regular

    val additionalLinksTextSize: Float =
        WBMDAdStyling.shared(context).textAdAdditionalLinksTextSize

    val isNativeArrowVisible: Boolean =
        WBMDAdStyling.shared(context).isNativeArrowVisible
}
