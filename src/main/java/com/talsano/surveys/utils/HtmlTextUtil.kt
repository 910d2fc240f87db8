package com.talsano.surveys.utils

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import androidx.core.text.HtmlCompat

internal object HtmlTextUtil {

    /**
     * Convert HTML string to Spanned (styled text).
     * When a font configuration is given, bold and italic styles are replaced
     * with the custom fonts of that configuration.
     *
     * @param htmlText the HTML string to be converted
     * @param fontConfig the font configuration used to style the text
     * @return styled text, with custom fonts applied when a configuration is given
     */
    fun getStyledText(htmlText: String, fontConfig: FontConfig?): Spanned {
        val spanned: Spanned = HtmlCompat.fromHtml(htmlText, HtmlCompat.FROM_HTML_MODE_LEGACY)
        // Nothing to restyle when the HTML renders to no characters.
        if (spanned.isEmpty()) {
            return spanned
        }
        if (fontConfig == null) {
            return spanned
        }

        return spanned.withCustomFonts(fontConfig)
    }

    /**
     * Splits the text at every StyleSpan boundary and applies the bold, italic
     * or bold italic font to each segment according to the StyleSpans covering it.
     *
     * @return Spanned to apply to the TextView
     */
    private fun Spanned.withCustomFonts(fontConfig: FontConfig): Spanned {
        val spannableString = SpannableString(this)

        // Collect the start and end boundaries of all StyleSpans
        val styleSpans: Array<StyleSpan> = spannableString.getSpans(0, spannableString.length, StyleSpan::class.java)
        // Seeding 0 and the length makes the segments cover the whole text. For example, in a
        // 10-char text, spans 2..5 and 4..8 give boundaries 0,2,4,5,8,10 and five segments.
        val boundaries = mutableSetOf(0, spannableString.length)
        for (span in styleSpans) {
            boundaries.add(spannableString.getSpanStart(span))
            boundaries.add(spannableString.getSpanEnd(span))
        }
        val sortedBoundaries = boundaries.sorted()

        // Clear StyleSpan to allow for adding custom fonts
        for (span in styleSpans) {
            // Boundaries are collected first because removal empties spannableString of
            // StyleSpans. Only the array keeps them.
            spannableString.removeSpan(span)
        }

        // Apply fonts to each span segment based on the collected StyleSpans
        for (i in 0 until sortedBoundaries.size - 1) {
            val start = sortedBoundaries[i]
            val end = sortedBoundaries[i + 1]
            var isBold = false
            var isItalic = false

            for (span in styleSpans) {
                // Positions are read from the receiver, not spannableString. The spans were
                // already removed there, so getSpanStart would return -1.
                val spanStart = getSpanStart(span)
                val spanEnd = getSpanEnd(span)

                // Segments lie between consecutive boundaries, so a span covers each one fully or
                // not at all.
                if (start >= spanStart && end <= spanEnd) {
                    when (span.style) {
                        Typeface.BOLD -> {
                            isBold = true
                        }

                        Typeface.ITALIC -> {
                            isItalic = true
                        }
                    }
                }
            }

            // Unstyled segments get no span. Styled ones get a single CustomTypefaceSpan in place
            // of the removed StyleSpans.
            val typeface = when {
                isBold && isItalic -> fontConfig.boldItalic
                isBold -> fontConfig.bold
                isItalic -> fontConfig.italic
                else -> continue
            }

            spannableString.setSpan(
                CustomTypefaceSpan(typeface),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableString
    }

    data class FontConfig(
        val bold: Typeface,
        val italic: Typeface,
        val boldItalic: Typeface
    )
}
