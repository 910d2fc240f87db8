/*
 * Gathers every font, color, text size, corner radius, border width and alignment the large native
 * connect graphic ad view styles itself with. Each is read once at construction from the shared
 * color, styling, font and alignment holders for the given context. A view reads these vals
 * straight off one instance. None is recomputed, so a theme change reaches the view only through a
 * new instance.
 */
package com.welrafen.ads.appearance

import android.content.Context
import android.graphics.Typeface
import com.welrafen.ads.utils.adstyle.WBMDAdBaseAlignment
import com.welrafen.ads.utils.adstyle.WBMDAdColor
import com.welrafen.ads.utils.adstyle.WBMDAdFont
import com.welrafen.ads.utils.adstyle.WBMDAdStyling

/** The look of the 300x250 native connect graphic ad, read from the theme. */
class WBMDNativeConnectLargeGraphicAdViewAppearance internal constructor(context: Context) : WBMDAdViewAppearance() {
    val containerBackgroundColor: Int = WBMDAdColor.shared(context).graphicAdBackgroundColor
    val containerBorderColor: Int = WBMDAdColor.shared(context).graphicAdBorderColor
    /**
     * Reads the same styling value as buttonCornerRadius, so the container and button corners
     * change together.
     */
    val containerBorderRadius: Float = WBMDAdStyling.shared(context).graphicAdButtonCornerRadius
    val containerBorderWith: Int = WBMDAdStyling.shared(context).graphicAdBorderWidth
    val adLabelFont: Typeface = WBMDAdFont.shared(context).regular
    val adLabelTextColor: Int = WBMDAdColor.shared(context).graphicAdDefaultTextColor
    val adLabelTextSize: Float = WBMDAdStyling.shared(context).graphicLargeAdLabelTextSize
    val adLabelBackgroundColor: Int = WBMDAdColor.shared(context).adLabelBackgroundColor
    /**
     * Shares its alignment value with the small variant's ad label rather than having a large one
     * of its own.
     */
    val adLabelTextAlignment: Int = WBMDAdBaseAlignment.shared(context).graphicSmallAdLabelTextAlignment
    val titleLabelFont: Typeface = WBMDAdFont.shared(context).semiBold
    val titleLabelTextColor: Int = WBMDAdColor.shared(context).graphicAdDefaultTextColor
    val titleLabelTextSize: Float = WBMDAdStyling.shared(context).graphicLargeTitleLabelTextSize
    val titleLabelTextAlignment: Int = WBMDAdBaseAlignment.shared(context).graphicLargeTitleLabelTextAlignment
    val bodyLabelFont: Typeface = WBMDAdFont.shared(context).regular
    val bodyLabelTextColor: Int = WBMDAdColor.shared(context).graphicAdDefaultTextColor
    /**
     * Holds the body text size despite its name, read like the other sizes.
     */
    val bodyLabelFontSize: Float = WBMDAdStyling.shared(context).graphicLargeBodyLabelTextSize
    val bodyLabelTextAlignment: Int = WBMDAdBaseAlignment.shared(context).graphicLargeBodyLabelTextAlignment
    val jobCodeLabelFont: Typeface = WBMDAdFont.shared(context).regular
    /**
     * The job code text is the only label here colored medium gray; the others use the default
     * text color.
     */
    val jobCodeLabelTextColor: Int = WBMDAdColor.shared(context).graphicAdMediumGray
    val jobCodeLabelTextSize: Float = WBMDAdStyling.shared(context).graphicLargeJobCodeLabelTextSize
    val jobCodeTextAlignment: Int = WBMDAdBaseAlignment.shared(context).graphicLargeJobCodeLabelTextAlignment
    val buttonFont: Typeface = WBMDAdFont.shared(context).graphicAdButtonFont
    val buttonTextColor: Int = WBMDAdColor.shared(context).graphicAdButtonTextColor
    val buttonTextSize: Float = WBMDAdStyling.shared(context).graphicLargeButtonTextSize
    val buttonBackgroundColor: Int = WBMDAdColor.shared(context).graphicAdButtonColor
    val buttonCornerRadius: Float = WBMDAdStyling.shared(context).graphicAdButtonCornerRadius
    /**
     * Only this large variant carries additional link styling, colored with the link color.
     */
    val additionalLinksFont: Typeface = WBMDAdFont.shared(context).regular
    val additionalLinksTextColor: Int = WBMDAdColor.shared(context).linkColor
    val additionalLinksTextSize: Float = WBMDAdStyling.shared(context).graphicLargeAdditionalLinkTextSize
}
