package com.welrafen.wbmdcommons.utils

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

/**
 * Share helpers of the commons library, written from their callers (the app's AI search helper and
 * AI topics share sheet): only [getSendIntent] and [share].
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

    /**
     * Opens the share sheet for [url] (see [getSendIntent]) under [chooserTitle] (none when blank);
     * the app the user picks is reported to [pendingIntent] (a ShareReceiver's).
     */
    @JvmStatic
    fun share(
        context: Context,
        url: String,
        title: String?,
        emailTitle: String?,
        chooserTitle: String?,
        pendingIntent: PendingIntent
    ) {
        val send = getSendIntent(context, title, url, emailTitle)
        context.startActivity(Intent.createChooser(send, chooserTitle?.ifBlank { null }, pendingIntent.intentSender))
    }
}
