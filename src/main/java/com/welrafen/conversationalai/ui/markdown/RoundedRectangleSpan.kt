/*
 * Replaces a run of text with a smaller copy drawn on a filled shape chosen by character count.
 * getSize and draw both shrink the paint by textSizeRatio and call measureWidth, so the reserved
 * width matches the drawn shape. Both methods restore the paint's size, colour and alignment
 * afterwards because the same Paint is passed in for the surrounding text.
 */
package com.welrafen.conversationalai.ui.markdown

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan
import kotlin.math.roundToInt

/**
 * Custom span that draws its text on a circular or rounded rectangle background
 */
class RoundedRectangleSpan(
    private val backgroundColor: Int,
    private val textColor: Int,
    private val paddingPx: Float = 16f,
    private val cornerRadius: Float = 12f,
    private val textSizeRatio: Float = 0.75f
) : ReplacementSpan() {

    /**
     * fm is left untouched, so line height comes from the surrounding text and not from the padded
     * shape.
     */
    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        val originalTextSize = paint.textSize

        paint.textSize = originalTextSize * textSizeRatio
        val measureWidth = measureWidth(paint, text, start, end)

        // Restore original text size
        paint.textSize = originalTextSize

        return measureWidth.roundToInt()
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val originalColor = paint.color
        val originalTextAlign = paint.textAlign
        val originalTextSize = paint.textSize
        // Vertical middle of the glyphs, taken at full text size before shrinking. y is the
        // baseline and ascent is negative, so adding half of ascent plus descent moves up to
        // mid-glyph.
        val lineOffsetY = y + (paint.ascent() + paint.descent()) / 2f

        paint.textSize = originalTextSize * textSizeRatio
        // Measure text
        val textWidth = measureWidth(paint, text, start, end)

        // The count is in chars, so "12" gets a circle and "123" a rectangle; this must match the
        // same test in measureWidth.
        if (end - start <= 2) {
            // Draw circular background
            val radius = textWidth / 2
            // In this branch measureWidth returns the diameter, so the circle's left edge sits at
            // x.
            val centerX = x + radius
            paint.color = backgroundColor
            canvas.drawCircle(centerX, lineOffsetY, radius, paint)

            // Draw text centered in circle
            paint.color = textColor
            paint.textAlign = Paint.Align.CENTER
            // Moves the baseline down by half the shrunken glyph height so the text centres on
            // lineOffsetY.
            val textY = lineOffsetY - (paint.descent() + paint.ascent()) / 2
            canvas.drawText(text, start, end, centerX, textY, paint)
        } else {
            // Draw rounded rectangle
            val rectHeight = paint.descent() - paint.ascent() + paddingPx
            // Height is the shrunken glyph height plus paddingPx, centred on lineOffsetY. The
            // width already has paddingPx on each side from measureWidth.
            val rectRadius = rectHeight / 2

            val rectF = RectF(
                x,
                lineOffsetY - rectRadius,
                x + textWidth,
                lineOffsetY + rectRadius
            )

            paint.color = backgroundColor
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint)

            // Draw text centered in rectangle
            paint.color = textColor
            paint.textAlign = Paint.Align.CENTER
            val textX = rectF.left + rectF.width() / 2
            val textY = rectF.top + rectF.height() / 2 - (paint.descent() + paint.ascent()) / 2
            canvas.drawText(text, start, end, textX, textY, paint)
        }

        // Puts back the caller's paint state changed above.
        paint.color = originalColor
        paint.textAlign = originalTextAlign
        paint.textSize = originalTextSize
    }

    private fun measureWidth(paint: Paint, text: CharSequence, start: Int, end: Int): Float {
        if (end - start <= 2) {
            val textWidth = paint.measureText(text, start, end)
            val textHeight = (paint.descent() - paint.ascent())
            // The diameter uses the larger of width and height plus paddingPx in total. For
            // example, width 10, height 20 and padding 16 give 36.
            return maxOf(textWidth, textHeight) + 2 * (paddingPx / 2)
        } else {
            // Adds paddingPx on each side, so text 50 wide with the default padding measures 82.
            return paint.measureText(text, start, end) + (2 * paddingPx)
        }
    }
}
