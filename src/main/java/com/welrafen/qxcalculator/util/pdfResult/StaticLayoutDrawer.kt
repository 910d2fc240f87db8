/*
 * Draws wrapped multi-line text onto a Canvas by building a StaticLayout and painting it at a
 * given offset. drawMultilineText first looks in StaticLayoutCache for a layout, using a key built
 * from the text and every layout setting. On a miss it builds the layout, then hands it to the
 * private draw helper.
 */
package com.welrafen.qxcalculator.util.pdfResult

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils

private fun draw(
        staticLayout: StaticLayout,
        canvas: Canvas,
        x: Float,
        y: Float
) {
    // Draw the layout at (x, y) and restore the canvas afterwards
    val checkpoint = canvas.save()
    canvas.translate(x, y)
    // The finally block restores the saved count even if drawing throws, so the translation never
    // leaks into later drawing on this canvas.
    try {
        staticLayout.draw(canvas)
    } finally {
        canvas.restoreToCount(checkpoint)
    }
}

/**
 * StaticLayout.Builder needs API 23, and the annotation silences lint's check for that.
 */
@SuppressLint("NewApi")
fun Canvas.drawMultilineText(
    text: CharSequence,
    textPaint: TextPaint,
    width: Int,
    x: Float,
    y: Float,
    start: Int = 0,
    end: Int = text.length,
    alignment: Layout.Alignment = Layout.Alignment.ALIGN_NORMAL,
    spacingMult: Float = 1f,
    spacingAdd: Float = 0f,
    includePad: Boolean = true,
    ellipsizedWidth: Int = width,
    ellipsize: TextUtils.TruncateAt? = null
) {

    // Every setting that shapes the layout is part of the key, so calls that differ in any of them
    // map to different entries; the paint contributes through its toString.
    val keyBuilder: String = text.toString() +
            "-" + start +
            "-" + end +
            "-" + textPaint +
            "-" + width +
            "-" + alignment +
            "-" + spacingMult +
            "-" + spacingAdd +
            "-" + includePad +
            "-" + ellipsizedWidth +
            "-" + ellipsize


    var staticLayout = StaticLayoutCache.get(keyBuilder)

    if (staticLayout == null) {
        // The builder takes spacing as (add, multiplier), which is the reverse of this function's
        // parameter order.
        staticLayout = StaticLayout.Builder.obtain(text, start, end, textPaint, width)
            .setAlignment(alignment)
            .setLineSpacing(spacingAdd, spacingMult)
            .setIncludePad(includePad)
            .setEllipsizedWidth(ellipsizedWidth)
            .setEllipsize(ellipsize)
            .build()
    }

    draw(staticLayout, this, x, y)
}
