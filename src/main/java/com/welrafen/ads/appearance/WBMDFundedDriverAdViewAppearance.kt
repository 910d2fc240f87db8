/*
 * Holds the colors, fonts, text sizes and arrow flag for a funded driver ad view. Each value is
 * read once from WBMDAdColor, WBMDAdFont or WBMDAdStyling when the object is built, so later
 * changes there are not seen here. Text sizes come from the fundedDriver entries of WBMDAdStyling,
 * and the set of fields matches the headline text ad appearance.
 */
package com.welrafen.ads.appearance

import android.content.Context
import android.graphics.Typeface
import com.welrafen.ads.utils.adstyle.WBMDAdColor
import com.welrafen.ads.utils.adstyle.WBMDAdFont
import com.welrafen.ads.utils.adstyle.WBMDAdStyling

class WBMDFundedDriverAdViewAppearance internal constructor(context: Context) :
    WBMDAdViewAppearance() {

    val typeLabelTextColor: Int =
        WBMDAdColor.shared(context).typeLabelTextColor

    val titleLabelTextColor: Int =
        WBMDAdColor.shared(context).titleTextColor

    val subtitleLabelTextColor: Int =
        WBMDAdColor.shared(context).defaultTextColor

    /**
     * The job code line reuses the type label color rather than having a color of its own.
     */
    val jobCodeLabelTextColor: Int =
        WBMDAdColor.shared(context).typeLabelTextColor

    val additionalLinksTextColor: Int =
        WBMDAdColor.shared(context).linkColor

    val typeLabelFont: Typeface =
        WBMDAdFont.shared(context).regular

    val typeLabelTextSize: Float =
        WBMDAdStyling.shared(context).fundedDriverLabelTextSize

    /**
     * The title is the only label here set in the semi-bold face; the other labels use regular.
     */
    val titleLabelFont: Typeface =
        WBMDAdFont.shared(context).semiBold

    val titleLabelTextSize: Float =
        WBMDAdStyling.shared(context).fundedDriverTitleLabelTextSize

    val subtitleLabelFont: Typeface =
        WBMDAdFont.shared(context).regular

    val subtitleLabelTextSize: Float =
        WBMDAdStyling.shared(context).fundedDriverSubtitleTextSize

    val jobCodeLabelFont: Typeface =
        WBMDAdFont.shared(context).regular

    val jobCodeLabelTextSize: Float =
        WBMDAdStyling.shared(context).fundedDriverJobCodeLabelTextSize

    val additionalLinksFont: Typeface =
        WBMDAdFont.shared(context).regular

    val additionalLinksTextSize: Float =
        WBMDAdStyling.shared(context).fundedDriverAdditionalLinksTextSize

    /**
     * This is read from the same styling property that the headline text ad appearance uses.
     */
    val isNativeArrowVisible: Boolean =
        WBMDAdStyling.shared(context).isNativeArrowVisible
}
