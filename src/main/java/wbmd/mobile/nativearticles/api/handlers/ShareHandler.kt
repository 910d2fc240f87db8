package wbmd.mobile.nativearticles.api.handlers

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.welrafen.wbmdcommons.receivers.ShareDataObservable
import java.util.Observer
import wbmd.mobile.nativearticles.api.receivers.ShareChosenAppReceiver

interface ShareHandler {

    // Pick the canonical URL when set, drop the query string and force https.
    private fun resolveUrl(canonicalUrl: String?, fallbackUrl: String): String {
        var url = canonicalUrl?.ifBlank { fallbackUrl } ?: fallbackUrl
        if (url.contains("?")) {
            url = url.substring(0, url.indexOf("?"))
        }
        if (url.startsWith("http://")) {
            return url.replaceFirst("http://", "https://")
        }
        return url
    }

    fun share(
        context: Context,
        canonicalUrl: String? = null,
        fallbackUrl: String = "",
        articleTitle: String? = null,
        fallbackTitle: String? = null,
        rawShareText: String? = null,
        rawShareSubject: String? = null,
        observer: Observer
    ) {
        // Create pending intent to be notified of the app selected by the user to share an article.

        val pendingIntent: PendingIntent = ShareChosenAppReceiver.createPendingIntent(context)

        // Registered before the chooser starts, so the observer is in place when the receiver
        // reports the chosen app.
        ShareDataObservable.addObserver(observer)

        // Set the article title and initialize the share text depending on a couple of attributes.

        val title = articleTitle?.ifBlank { fallbackTitle } ?: fallbackTitle ?: ""
        // fallbackTitle is used when articleTitle is null or blank. rawShareText, when
        // given, replaces the title and URL text entirely.
        val text_ = rawShareText ?: run {
            val url = resolveUrl(canonicalUrl, fallbackUrl)
            // With a blank title the text is the URL alone.
            if (title.isNotBlank()) "$title\n$url" else url
        }

        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.type = "text/plain"
        // The subject may be an empty string when neither a subject nor a title is given.
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, rawShareSubject ?: title)
        sendIntent.putExtra(Intent.EXTRA_TEXT, text_)

        // Create the chooser dialog ourselves in order to set the callback application chooser.

        val dialogTitle: CharSequence? = null
        // The intent sender makes the system report the chosen component to
        // ShareChosenAppReceiver.
        val shareIntent = Intent.createChooser(sendIntent, dialogTitle, pendingIntent.intentSender)
        // Needed because the context may not be an Activity.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        context.startActivity(shareIntent)
    }
}
