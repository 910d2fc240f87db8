/*
 * Supplies label, separator and background styling for ad content views, reading colors and fonts
 * from WBMDAdColor and WBMDAdFont once at construction. Some values are functions: the caller
 * passes whether an ad is present, or an optional color, and gets the style for that case.
 */
package com.welrafen.ads.appearance

import android.content.Context
import android.graphics.Typeface
import android.view.View
import com.welrafen.ads.utils.adstyle.WBMDAdColor
import com.welrafen.ads.utils.adstyle.WBMDAdFont

open class WBMDAdContentViewAppearance internal constructor(context: Context) :
    WBMDAdViewAppearance() {

    private val defaultAdLabelTextColor: Int =
        WBMDAdColor.shared(context).defaultAdLabelTextColor

    /**
     * A null argument gives defaultAdLabelTextColor, and any non-null color is returned unchanged.
     */
    val adLabelTextColor: (Int?) -> Int =
        { integer -> integer ?: defaultAdLabelTextColor }

    val adLabelBackgroundColor: Int =
        WBMDAdColor.shared(context).adLabelBackgroundColor

    val adLabelTextAlignment: Int =
        View.TEXT_ALIGNMENT_CENTER

    val adLabelFont: Typeface =
        WBMDAdFont.shared(context).regular

    val adLabelTextSize: Float =
        10F

    /**
     * This is open so a subclass can change the rule. GONE removes the label from layout rather
     * than leaving blank space.
     */
    open val adLabelVisibility: (Boolean) -> Int =
        { hasAd -> if (hasAd) View.VISIBLE else View.GONE }

    val topSeparatorColor: (Boolean) -> Int =
        WBMDAdColor.shared(context).topSeparatorColor

    val topSeparatorHidden: (Boolean) -> Boolean =
        { hasAd -> !hasAd }

    val backgroundColor: Int =
        WBMDAdColor.shared(context).backgroundColor
}
