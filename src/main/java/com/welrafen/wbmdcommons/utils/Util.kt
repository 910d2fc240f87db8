package com.welrafen.wbmdcommons.utils

import android.content.Context
import android.content.Intent

/**
 * Share helpers of the commons library, written from their callers (the app's AI search helper):
 * only [getSendIntent].
 */
object Util {

    /**
     * The plain-text share of [url]: [title] and [url] as the text (a blank title is left out) and
     * [emailTitle] as the subject that mail apps use.
     */
    @JvmStatic
    fun getSendIntent(context: Context, title: String?, url: String, emailTitle: String?): Intent =
        Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, emailTitle)
            putExtra(Intent.EXTRA_TEXT, listOfNotNull(title?.takeIf { it.isNotBlank() }, url).joinToString("\n"))
        }
}
