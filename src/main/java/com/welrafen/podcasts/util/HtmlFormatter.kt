package com.welrafen.podcasts.util

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan

class HtmlFormatter {
    companion object {
        /**
         * Changes the color of hyperlinks in text fetched from [android.text.Html.fromHtml].
         * @param spanned [Spanned] text already formatted using [android.text.Html.fromHtml]
         * @param color new color in `Int` value
         * @return [SpannableStringBuilder] with the new color for the links
         */
        @JvmStatic
        fun changeHyperlinkColor(spanned: Spanned, color: Int): SpannableStringBuilder {
            // Colors a copy, so the input is left unchanged and its URLSpans stay in the result.
            val ssBuilder = SpannableStringBuilder(spanned)
            val urls = spanned.getSpans(0, spanned.length - 1, URLSpan::class.java)
            for (span in urls) {
                // Each color span covers exactly the range of its link.
                val spanStart = spanned.getSpanStart(span)
                val spanEnd = spanned.getSpanEnd(span)
                // Text inserted at either edge of a link does not take on the link color.
                val spanFlags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                ssBuilder.setSpan(ForegroundColorSpan(color), spanStart, spanEnd, spanFlags)
            }
            return ssBuilder
        }
    }
}
