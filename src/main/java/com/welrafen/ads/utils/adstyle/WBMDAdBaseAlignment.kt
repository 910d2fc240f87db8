/*
 * Reads five text-alignment strings from attributes of the ad theme selected in AdSettings and
 * turns each into a View text-alignment constant. All five are read once, when the companion
 * builds the instance.
 */
package com.welrafen.ads.utils.adstyle

import android.content.Context
import android.view.View
import com.welrafen.ads.R
import com.welrafen.ads.utils.SingletonHolder

internal class WBMDAdBaseAlignment private constructor(context: Context) : WBMDAdBaseStyle() {

    companion object : SingletonHolder<WBMDAdBaseAlignment, Context>(::WBMDAdBaseAlignment)

    val graphicSmallAdLabelTextAlignment =
        context.stringFromAttr(R.attr.graphicSmallAdLabelTextAlignment).toViewTextAlignment()
    val graphicSmallJobCodeTextAlignment =
        context.stringFromAttr(R.attr.graphicSmallJobCodeTextAlignment).toViewTextAlignment()
    val graphicLargeTitleLabelTextAlignment =
        context.stringFromAttr(R.attr.graphicLargeTitleLabelTextAlignment).toViewTextAlignment()
    val graphicLargeBodyLabelTextAlignment =
        context.stringFromAttr(R.attr.graphicLargeBodyLabelTextAlignment).toViewTextAlignment()
    val graphicLargeJobCodeLabelTextAlignment =
        context.stringFromAttr(R.attr.graphicLargeJobCodeLabelTextAlignment).toViewTextAlignment()

    /**
     * Maps the attribute string through WBMDAdTextAlignment.getByValue. TextStart and TextEnd map
     * to the matching View constants, and any other result falls back to
     * View.TEXT_ALIGNMENT_CENTER.
     */
    private fun String.toViewTextAlignment(): Int {
        return when (WBMDAdTextAlignment.getByValue(this)) {
            WBMDAdTextAlignment.TextStart -> View.TEXT_ALIGNMENT_TEXT_START
            WBMDAdTextAlignment.TextEnd -> View.TEXT_ALIGNMENT_TEXT_END
            else -> View.TEXT_ALIGNMENT_CENTER
        }
    }
}
