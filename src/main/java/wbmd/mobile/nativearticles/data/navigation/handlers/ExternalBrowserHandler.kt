/*
 * Sends a fixed list of URL prefixes to an external app through an ACTION_VIEW intent, returning
 * an Error when no activity can resolve it.
 */
package wbmd.mobile.nativearticles.data.navigation.handlers

import android.content.Context
import android.content.Intent
import android.net.Uri
import wbmd.mobile.nativearticles.R
import wbmd.mobile.nativearticles.domain.navigation.NavigationConfig
import wbmd.mobile.nativearticles.domain.navigation.NavigationResult
import wbmd.mobile.nativearticles.domain.navigation.SchemeHandler

/**
 * Handles specific URLs that must open in an external browser
 * (outside the app and WebView).
 *
 * Currently handles: `https://get.adobe.com/reader/`
 */
class ExternalBrowserHandler : SchemeHandler {

    private val links = arrayOf(
        "https://get.adobe.com/reader/"
    )

    override fun canHandle(url: String): Boolean {
        return links.any { url.startsWith(it, ignoreCase = true) }
    }

    override fun handle(context: Context, url: String, config: NavigationConfig?): NavigationResult {
        return try {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)

            // resolveActivity returning null means no installed app can view the URL; the Error
            // result ends dispatch, so the WebView does not load it either.
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
                NavigationResult.Handled
            } else {
                NavigationResult.Error(
                    context.getString(R.string.article_nav_no_browser_app)
                )
            }
        } catch (e: Exception) {
            NavigationResult.Error(context.getString(R.string.article_nav_error_external, url), e)
        }
    }
}
