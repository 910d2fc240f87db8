/*
 * Holds one additional ad link and turns it into a clickable HTML anchor for display.
 */
package com.welrafen.ads.nativecustomformat.model

import android.text.Spanned
import androidx.core.text.HtmlCompat

data class WBMDAdsAdditionalLink(
    var linkText: String,
    var linkURL: String,
    var linkType: WBMDAdsAdditionalLinkType
) {
    private val anchor: String get() = "<a href=$linkURL>$linkText</a>"
    /**
     * Legacy mode parses the anchor markup into styled text carrying a URL span.
     */
    fun createHtmlSpanned(): Spanned = HtmlCompat.fromHtml(anchor, HtmlCompat.FROM_HTML_MODE_LEGACY)
}
