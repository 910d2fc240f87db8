/*
 * Opens customurl: links outside the app through the optional NavigationHandler; with none, it
 * hands the URL unchanged, without the config's extra query parameter, to the WebView.
 */
package wbmd.mobile.nativearticles.data.navigation.handlers

import android.content.Context
import android.net.Uri
import wbmd.mobile.nativearticles.R
import wbmd.mobile.nativearticles.api.handlers.NavigationHandler
import wbmd.mobile.nativearticles.domain.navigation.NavigationConfig
import wbmd.mobile.nativearticles.domain.navigation.NavigationResult
import wbmd.mobile.nativearticles.domain.navigation.SchemeHandler

/**
 * Handles `customurl:` URLs by opening them in an external app.
 */
class CustomUrlHandler(
    private val navigationHandler: NavigationHandler?
) : SchemeHandler {

    /**
     * The colon is part of the case-insensitive prefix, so CUSTOMURL:x matches but customurlx does
     * not.
     */
    override fun canHandle(url: String): Boolean {
        return url.startsWith("customurl:", ignoreCase = true)
    }

    override fun handle(context: Context, url: String, config: NavigationConfig?): NavigationResult {
        return try {
            val uri = Uri.parse(url)

            // Try to open via the navigation handler's external app launcher
            if (navigationHandler != null) {
                // A false result becomes an Error rather than NotHandled, so
                // UrlNavigationHandlerImpl stops at this handler and does not fall back to the
                // WebView.
                val success = navigationHandler.openExternalApp(context, uri)
                if (success) {
                    NavigationResult.Handled
                } else {
                    NavigationResult.Error(context.getString(R.string.article_nav_no_external_app))
                }
            } else {
                // No handler provided — load in WebView as fallback
                NavigationResult.LoadInWebView(url)
            }
        } catch (e: Exception) {
            // Exceptions from parsing or from openExternalApp are reported with the original URL
            // formatted into the message.
            NavigationResult.Error(context.getString(R.string.article_nav_error_custom, url), e)
        }
    }
}
