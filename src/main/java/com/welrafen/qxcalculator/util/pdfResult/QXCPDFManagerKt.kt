/*
 * Drawing helpers that put text and scaled bitmaps on a PDF page canvas and return the y at which
 * the next block should start. Each text helper sets the receiver paint's typeface before drawing,
 * and the paint keeps it afterwards. The height of wrapped text is estimated as measured width
 * divided by drawable width, rounded up, times padding.vertical.
 */
@file:JvmName("QXCPDFManagerKt")

package com.welrafen.qxcalculator.util.pdfResult

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Typeface
import android.text.Layout
import android.text.TextPaint

import androidx.compose.ui.geometry.Size

import com.welrafen.qxcalculator.extensions.toHtmlParsedOptionalString

import kotlin.math.ceil

/**
 * Fixed gap that drawLineBreak adds.
 */
private const val lineBreakHeight = 20f

internal fun TextPaint.drawWithBitmap(
    result: ChartImageResult,
    canvas: Canvas,
    originYPos: Float,
    yPos: Float,
    drawableSize: Size,
    padding: PdfPagePadding
): Float {
    // When the running y is above originYPos, the image starts at originYPos.
    val isImageGreaterThanTextHeight = originYPos > yPos
    // Example: origin 100 and yPos 150 start the image at 150.
    var yPos = if (isImageGreaterThanTextHeight) originYPos else yPos
    // Used as the image's left x: 730 * 0.33 ≈ 240.9.
    val bitmapWidth = drawableSize.width * .33
    val bitmapHeight = 100
    val bitmap = result.bitmap?.let {
        // The bitmap is scaled to 75% of the drawable width (547 px) by 100 px. With no bitmap, no
        // image is drawn, but y still advances as if one were.
        Bitmap.createScaledBitmap(
            it,
            (drawableSize.width.times(.75f)).toInt(),
            bitmapHeight,
            true
        )
    }

    bitmap?.let {
        canvas.drawBitmap(
            it,
            bitmapWidth.toFloat(),
            yPos,
            this
        )
    }

    // Leaves 100 * 1.1 = 110 for the image, plus the 20 break, so 130 in total.
    yPos = (yPos + bitmapHeight * 1.1f).drawLineBreak()

    yPos = drawMultiline(
        result.title,
        canvas,
        yPos,
        drawableSize,
        padding,
        true
    )

    yPos = drawMultiline(result.value, canvas, yPos, drawableSize, padding, false)

    yPos = drawText(null, canvas, yPos, padding)
    return yPos
}

internal fun TextPaint.drawMultiline(
    text: String,
    canvas: Canvas,
    yPos: Float,
    drawableSize: Size,
    padding: PdfPagePadding,
    bold: Boolean = false,
): Float {
    // Setting the typeface here changes the caller's paint for later draws too.
    typeface = if (bold) {
        Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD)
    } else
        Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)

    canvas.drawMultilineText(
        text.toHtmlParsedOptionalString,
        this,
        drawableSize.width.toInt(),
        padding.horizontal,
        yPos
    )
    // The height is measured on the raw text, not the parsed string that was drawn. Example: 1000
    // px of text across a width of 730 gives ceil(1.37) = 2, so y moves 2 * 20 = 40. Empty text
    // does not move y.
    val multiplier = calcMultiLineHeight(text, drawableSize)

    // return the height of the text + line break
    return yPos + (multiplier * padding.vertical)
}

internal fun TextPaint.drawText(
    text: String?,
    canvas: Canvas,
    yPos: Float,
    padding: PdfPagePadding
) : Float {
    // Android treats yPos as the text baseline. A null text draws an empty string.
    canvas.drawText(
        text.orEmpty(), padding.horizontal,
        yPos, this
    )

    // return the height of the text + line break
    return yPos + (padding.vertical/2)
}

internal fun TextPaint.drawTextNormal(
    text: String?,
    canvas: Canvas,
    yPos: Float,
    padding: PdfPagePadding
) : Float {
    // Resets the bold typeface that an earlier multiline call may have left on the paint.
    typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
    return drawText(text, canvas, yPos, padding)
}

internal fun TextPaint.drawCenteredMultiline(
    text: String,
    canvas: Canvas,
    yPos: Float,
    drawableSize: Size,
    padding: PdfPagePadding,
    bold: Boolean = false,
): Float {

    typeface = if (bold) {
        Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD)
    } else
        Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)

    // The text is centered within the given width, starting from the left margin.
    canvas.drawMultilineText(
        text.toHtmlParsedOptionalString,
        this,
        drawableSize.width.toInt(),
        padding.horizontal,
        yPos,
        alignment = Layout.Alignment.ALIGN_CENTER
    )
    val multiplier = calcMultiLineHeight(text, drawableSize)

    // return the height of the text + line break
    return yPos + (multiplier * padding.vertical)
}

/**
 * Measures the text as a single line, so explicit line breaks inside it do not add steps.
 */
private fun TextPaint.calcMultiLineHeight(
    text: String,
    drawableSize: Size
): Float {
    val textLength = this.measureText(
        text, 0, text.length
    )
    return ceil(textLength / drawableSize.width).toFloat()
}
/**
 * Extension on the y value itself, so callers chain it as y.drawLineBreak().
 */
internal fun Float.drawLineBreak() = this + lineBreakHeight
