/*
 * Collects, once at construction, the fonts, colors and text sizes for the sponsored episode ad's
 * title, ad label and job code, read from the shared color, styling and font holders for the given
 * context.
 */
package com.welrafen.ads.appearance

import android.content.Context
import android.graphics.Typeface
import com.welrafen.ads.utils.adstyle.WBMDAdBaseAlignment
import com.welrafen.ads.utils.adstyle.WBMDAdColor
import com.welrafen.ads.utils.adstyle.WBMDAdFont
import com.welrafen.ads.utils.adstyle.WBMDAdStyling

/** The look of the sponsored podcast episode ad, read from the theme. */
class WBMDSponsoredEpisodeAdAppearance internal constructor(context: Context) : WBMDAdViewAppearance() {
    /**
     * The title alone is semi-bold; each color and size has its own sponsored episode entry.
     */
    val adTitleFont: Typeface = WBMDAdFont.shared(context).semiBold
    val adTitleColor: Int = WBMDAdColor.shared(context).sponsoredEpisodeAdTitleColor
    val adTitleTextSize: Float = WBMDAdStyling.shared(context).sponsoredEpisodeAdTitleTextSize
    val adLabelFont: Typeface = WBMDAdFont.shared(context).regular
    val adLabelColor: Int = WBMDAdColor.shared(context).sponsoredEpisodeAdLabelColor
    val adLabelTextSize: Float = WBMDAdStyling.shared(context).sponsoredEpisodeAdLabelTextSize
    val jobCodeLabelFont: Typeface = WBMDAdFont.shared(context).regular
    val jobCodeLabelTextColor: Int = WBMDAdColor.shared(context).sponsoredEpisodeJobCodeColor
    val jobCodeLabelTextSize: Float = WBMDAdStyling.shared(context).sponsoredEpisodeJobCodeLabelTextSize
}
