package com.welrafen.ads.compose.ui

import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Text Composable that shrinks its font size when the text overflows.
 *
 * On each layout with visual overflow the font size is reduced by one, down to [minFontSize]
 * (never below 10). If no [minFontSize] is given, the text is drawn at [fontSize] without
 * shrinking. Nothing is drawn until the final size has been found.
 *
 * @param text the text to display
 * @param modifier the [Modifier] to be applied to the layout
 * @param fontSize the requested font size available for scaling to fit the text
 * @param minFontSize the minimum font size for layout purposes
 * @param color [Color] to apply to the text
 * @param fontStyle the typeface variant to use when drawing the letters (e.g., italic)
 * @param fontWeight the typeface thickness to use when painting the text
 * @param fontFamily the font family to be used when rendering the text
 * @param letterSpacing the amount of space to add between each letter
 * @param textDecoration the decorations to paint on the text (e.g., an underline)
 * @param textAlign the alignment of the text within the lines of the paragraph
 * @param lineHeight line height in [TextUnit] unit, e.g. SP or EM
 * @param overflow how visual overflow should be handled.
 * @param softWrap whether the text should break at soft line breaks. If false, the glyphs in the
 * text will be positioned as if there was unlimited horizontal space.
 * @param maxLines An optional maximum number of lines for the text to span, wrapping if
 * necessary. If the text exceeds the given number of lines, it will be truncated according to
 * [overflow] and [softWrap].
 * @param style inherited style for the text.
 */
@Composable
public fun AutoResizeText(
    text: String,
    modifier: Modifier = Modifier,
    fontSize: TextUnit = 11.sp,
    minFontSize: TextUnit? = null,
    color: Color = Color.Unspecified,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    style: TextStyle = LocalTextStyle.current
) {
    // This is remembered without a key, so a new fontSize argument does not reset the current
    // size.
    var adjustedFontSize by remember { mutableStateOf(fontSize.value) }

    var shouldDraw by remember { mutableStateOf(false) }

    Text(
        text,
        modifier.drawWithContent {
            // Layouts at intermediate sizes are skipped so the shrinking steps are never shown.
            if (shouldDraw) drawContent()
        },
        color,
        adjustedFontSize.sp,
        fontStyle,
        fontWeight,
        fontFamily,
        letterSpacing,
        textDecoration,
        textAlign,
        lineHeight,
        overflow,
        softWrap,
        maxLines,
        onTextLayout = remember(fontSize, minFontSize) {
            { textLayoutResult: TextLayoutResult ->
                if (textLayoutResult.hasVisualOverflow && !shouldDraw) {
                    // The size drops by one sp per layout pass. Each state write causes another
                    // layout, so the loop runs until there is no overflow or the floor is reached.
                    val tempFontSize = adjustedFontSize - 1
                    // The floor for stepping is at least 10: minFontSize 8.sp gives 10, and 14.sp
                    // gives 14.
                    val minWin = 10f.coerceAtLeast(minFontSize?.value ?: 0f)
                    if (minFontSize == null) {
                        // Without a minimum, overflow is left to the overflow parameter at the
                        // requested size.
                        adjustedFontSize = fontSize.value
                        shouldDraw = true
                    } else if (tempFontSize <= minWin) {
                        // The size snaps to minFontSize, not the floor. From 11 with minFontSize
                        // 8, the next step is 10, which is at most 10, so the size becomes 8.
                        adjustedFontSize = minFontSize.value
                        shouldDraw = true
                    } else {
                        adjustedFontSize = tempFontSize
                    }
                } else {
                    // Once shouldDraw is true it stays true, so later layouts never shrink or
                    // regrow the text.
                    shouldDraw = true
                }
            }
        },
        style = style
    )
}
