package com.welrafen.ads.utils

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.util.Log
import org.jsoup.Jsoup

object AdHtmlCustomParser {
    val TAG = "AdHtmlCustomParser"

    /**
     * Parse the HTML response of a native ad to find <mark> tag and apply BackgroundColorSpan if found some
     * @param htmlString: the HTML response (i.e: <div>Flex Ad Demo: <mark>TestFlexModel</mark></div>)
     * @param spannedText: the return of the Html.fromHtml (i.e: will be "Flex Ad Demo: TestFlexModel" )
     * @param str: the Spannable context to apply the `BackgroundColorSpan`
     */
    fun parseMarkTag(htmlString: String?, spannedText: Spanned?, str: SpannableStringBuilder) {
        // A null HTML string returns silently, with no span and no log.
        if (htmlString == null) return
        val doc = Jsoup.parse(htmlString)
        val markElements = doc.select("mark")
        if (markElements.isNotEmpty()) {
            for (element in markElements) {
                if (element.hasText()) {
                    val text = element.text()
                    // Only the first occurrence of the mark text in spannedText gets the span, so
                    // two marks with the same text both land on that one range. Offsets found in
                    // spannedText are applied to str, so both must hold the same characters. A
                    // null spannedText adds no span.
                    if (text.isNotEmpty()) (spannedText?.indexOf(text)?.takeIf { it >= 0 })
                        ?.let { startIndex ->
                            str.setSpan(
                                BackgroundColorSpan(Color.YELLOW),
                                startIndex,
                                startIndex + text.length,
                                0
                            )
                        }
                } else {
                    // should not happen
                    Log.e(TAG, "tag <mark> has no text");
                }
            }
        } else {
            // Handle the absence of the <mark> tag
            Log.e(TAG, "tag <mark> not found");
        }
    }
}
