/*
 * Extension helpers that style TextViews and measure text height. applyStyle and
 * updateTextAppearance set typeface, color and size directly. updateTextAppearance reads every
 * label setting from a WBMDAdContentViewAppearance. estimateHeightForContent lays out text with
 * this view's own paint to predict wrapped height.
 */
package com.welrafen.ads.extensions

import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import com.welrafen.ads.appearance.WBMDAdContentViewAppearance
import com.welrafen.ads.appevent.AdAppEventAdInfo
import com.welrafen.ads.model.AdLabel

/**
 * A null argument leaves that property unchanged.
 */
fun TextView.applyStyle(font: Typeface?, textColor: Int?, textSize: Float?) {
    font?.let { this.typeface = it }
    textColor?.let { this.setTextColor(it) }
    // The property setter takes scaled pixel (sp) units.
    textSize?.let { this.textSize = it }
}

fun TextView.setTextColorResource(@ColorRes color: Int) {
    // Zero means no resource, so the current color is kept.
    if (color != 0) {
        this.setTextColor(context.getColorCompat(color))
    }
}

fun TextView.estimateHeightForContent(
    text: String?,
    width: Int,
    spacingMultiplier: Float = 1f,
    additionalSpacing: Float = 0f
): Int {
    // Wraps at the given width using this view's paint, with line padding included.
    val textLayout = StaticLayout(
        text.orEmpty(),
        this.paint,
        width,
        Layout.Alignment.ALIGN_NORMAL,
        spacingMultiplier,
        additionalSpacing,
        true
    )

    return textLayout.height
}

fun TextView.updateTextAppearance(adAppearance: WBMDAdContentViewAppearance, adAppEventAdInfo: AdAppEventAdInfo?) {
    this.textSize = adAppearance.adLabelTextSize
    // The appearance's color function receives the label color parsed from the ad info, or null
    // when there is no ad info.
    this.setTextColor(adAppearance.adLabelTextColor.invoke(AdLabel.parseTextColor(adAppEventAdInfo?.labelColor)))
    this.textAlignment = adAppearance.adLabelTextAlignment
    this.typeface = adAppearance.adLabelFont
    this.setBackgroundColor(adAppearance.adLabelBackgroundColor)
}
