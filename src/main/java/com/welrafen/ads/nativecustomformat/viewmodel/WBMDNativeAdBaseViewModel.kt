/*
 * Shared base for the native ad view models; it turns ad HTML into styled text that subclasses
 * bind to views.
 */
package com.welrafen.ads.nativecustomformat.viewmodel

import android.text.SpannableStringBuilder
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModel
import com.welrafen.ads.utils.AdHtmlCustomParser

open class WBMDNativeAdBaseViewModel: ViewModel() {
    /**
     * Null gives an empty builder; otherwise legacy-mode HTML rendering is copied into a builder
     * that AdHtmlCustomParser updates from the raw source.
     */
    fun setupHtmlTags(htmlText: String?): SpannableStringBuilder {
        val text = SpannableStringBuilder()
        if(htmlText != null) {
            val htmlFormatText = HtmlCompat.fromHtml(htmlText, HtmlCompat.FROM_HTML_MODE_LEGACY)
            val spannableText = SpannableStringBuilder(htmlFormatText)
            AdHtmlCustomParser.parseMarkTag(htmlText, htmlFormatText, spannableText)
            return spannableText
        }
        return text
    }
}
