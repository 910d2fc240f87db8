package com.raltelor.android.util

import androidx.compose.ui.text.AnnotatedString
import androidx.core.text.HtmlCompat

/** Shows HTML text in Compose. Written from its callers. */
object HtmlFormatter {

    /** [html] as plain text: tags dropped, entities decoded; empty for null. */
    fun htmlToAnnotatedString(html: String?): AnnotatedString =
        AnnotatedString(HtmlCompat.fromHtml(html.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim())
}
