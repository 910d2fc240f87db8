/*
 * Helpers for sizing ad views: measuring wrapped text height and converting between dp and pixels.
 */
package com.raltelor.android.ads

import android.content.Context
import android.text.Layout
import android.text.StaticLayout
import android.widget.TextView

fun TextView.estimateHeightForContent(
    text: String?,
    width: Int,
    spacingMultiplier: Float = 1f,
    additionalSpacing: Float = 0f
): Int {
    val textWidth = width
    // Null text is measured as empty, and includepad true adds font padding to the height.
    val staticLayout = StaticLayout(text ?: "", paint, textWidth, Layout.Alignment.ALIGN_NORMAL, spacingMultiplier, additionalSpacing, true)
    return staticLayout.height
}

fun dpToPx(context: Context, dp: Int): Int {
    // toInt truncates: 10 dp at density 2.75 gives 27.5, then 27 px.
    return (dp * context.resources.displayMetrics.density) .toInt()
}

fun pxToDp(context: Context, px: Int): Int {
    // Truncates as well, so 27 px at 2.75 gives 9 dp and a round trip can lose a unit.
    return  (px / context.resources.displayMetrics.density).toInt()
}
