/*
 * Reads text sizes, one corner radius, a border width and a flag for whether the native arrow
 * shows from the theme, all at once in the constructor. They are exposed as read-only values.
 * Instances come from the companion, a SingletonHolder given the private constructor, so the
 * values come from the Context passed in when the instance is created. Most sizes go through
 * floatFromAttr, which turns the base style's sizeFromAttr result into a Float. The border width
 * follows a separate path and is turned into a whole-pixel Int. The arrow flag is an Int that is
 * checked against zero.
 */
package com.welrafen.ads.utils.adstyle

import android.content.Context
import com.welrafen.ads.R
import com.welrafen.ads.utils.SingletonHolder

class WBMDAdStyling private constructor(context: Context) : WBMDAdBaseStyle() {

    companion object : SingletonHolder<WBMDAdStyling, Context>(::WBMDAdStyling)

    val manufacturersTitleTextSize: Float = context.floatFromAttr(R.attr.manufacturersTitleLabelTextSize)
    val manufacturersLabelTextSize: Float = context.floatFromAttr(R.attr.manufacturersLabelTextSize)
    val manufacturersBodyTextSize: Float = context.floatFromAttr(R.attr.manufacturersBodyLabelTextSize)
    val textAdTitleLabelTextSize: Float = context.floatFromAttr(R.attr.textAdTitleLabelTextSize)
    val textAdLabelTextSize: Float = context.floatFromAttr(R.attr.textAdLabelTextSize)
    val textAdSubtitleTextSize: Float = context.floatFromAttr(R.attr.textAdSubtitleTextSize)
    val textAdJobCodeLabelTextSize: Float = context.floatFromAttr(R.attr.textAdJobCodeLabelTextSize)
    val textAdAdditionalLinksTextSize: Float = context.floatFromAttr(R.attr.textAdAdditionalLinksTextSize)
    /**
     * booleanFromAttr returns an Int. Any nonzero value makes the arrow visible, and 0 hides it.
     */
    val isNativeArrowVisible: Boolean = booleanFromAttr(context, R.attr.nativeArrowVisible) != 0
    val fundedDriverTitleLabelTextSize: Float = context.floatFromAttr(R.attr.fundedDriverTitleLabelTextSize)
    val fundedDriverLabelTextSize: Float = context.floatFromAttr(R.attr.fundedDriverLabelTextSize)
    val fundedDriverSubtitleTextSize: Float = context.floatFromAttr(R.attr.fundedDriverSubtitleTextSize)
    val fundedDriverJobCodeLabelTextSize: Float = context.floatFromAttr(R.attr.fundedDriverJobCodeLabelTextSize)
    val fundedDriverAdditionalLinksTextSize: Float = context.floatFromAttr(R.attr.fundedDriverAdditionalLinksTextSize)
    val graphicSmallTitleLabelTextSize: Float = context.floatFromAttr(R.attr.graphicSmallTitleLabelTextSize)
    val graphicSmallBodyLabelTextSize: Float = context.floatFromAttr(R.attr.graphicSmallBodyLabelTextSize)
    val graphicSmallAdLabelTextSize: Float = context.floatFromAttr(R.attr.graphicSmallAdLabelTextSize)
    val graphicSmallJobCodeLabelTextSize: Float = context.floatFromAttr(R.attr.graphicSmallJobCodeLabelTextSize)
    val graphicSmallButtonTextSize: Float = context.floatFromAttr(R.attr.graphicSmallButtonTextSize)
    val graphicLargeTitleLabelTextSize: Float = context.floatFromAttr(R.attr.graphicLargeTitleLabelTextSize)
    val graphicLargeBodyLabelTextSize: Float = context.floatFromAttr(R.attr.graphicLargeBodyLabelTextSize)
    val graphicLargeAdLabelTextSize: Float = context.floatFromAttr(R.attr.graphicLargeAdLabelTextSize)
    val graphicLargeJobCodeLabelTextSize: Float = context.floatFromAttr(R.attr.graphicLargeJobCodeLabelTextSize)
    val graphicLargeButtonTextSize: Float = context.floatFromAttr(R.attr.graphicLargeButtonTextSize)
    val graphicLargeAdditionalLinkTextSize: Float = context.floatFromAttr(R.attr.graphicLargeAdditionalLinkTextSize)
    val videoAdTitleTextSize: Float = context.floatFromAttr(R.attr.videoAdTitleTextSize)
    val videoAdBodyTextSize: Float = context.floatFromAttr(R.attr.videoAdBodyTextSize)
    val videoJobCodeLabelTextSize: Float = context.floatFromAttr(R.attr.videoJobCodeLabelTextSize)
    val videoAdLabelTextSize: Float = context.floatFromAttr(R.attr.videoAdLabelTextSize)
    val sponsoredEpisodeAdLabelTextSize: Float = context.floatFromAttr(R.attr.sponsoredEpisodeAdLabelTextSize)
    val sponsoredEpisodeAdTitleTextSize: Float = context.floatFromAttr(R.attr.sponsoredEpisodeAdTitleTextSize)
    val sponsoredEpisodeJobCodeLabelTextSize: Float = context.floatFromAttr(R.attr.sponsoredEpisodeJobCodeLabelTextSize)
    val graphicAdButtonCornerRadius: Float = context.floatFromAttr(R.attr.graphicAdButtonCornerRadius)
    /**
     * Unlike the Float sizes above, this is an Int pixel count. The attribute is first mapped to a
     * dimension resource id, and getDimensionPixelSize then converts it to whole pixels.
     */
    val graphicAdBorderWidth: Int = dimenFromAttr(context, R.attr.graphicAdBorderWidth)

    /**
     * Only converts the Int from sizeFromAttr to a Float. No unit conversion happens here, so the
     * value keeps whatever unit sizeFromAttr returns.
     */
    private fun Context.floatFromAttr(attrSize: Int): Float {
        return sizeFromAttr(attrSize).toFloat()
    }

    /**
     * The explicit Context receiver makes the inner call resolve to the one-argument Context
     * extension, not to this method. That extension returns a resource id, which
     * getDimensionPixelSize needs.
     */
    private fun dimenFromAttr(context: Context, attrSize: Int): Int {
        return context.resources.getDimensionPixelSize(context.dimenFromAttr(attrSize))
    }

    /**
     * Because the receiver is explicit, the call resolves to the Context extension rather than
     * recursing into this two-argument member.
     */
    private fun booleanFromAttr(context: Context, booleanAttrId: Int): Int {
        return context.booleanFromAttr(booleanAttrId)
    }

}
