package wbmd.mobile.nativearticles.data.navigation.handlers

import android.content.Context
import android.content.Intent
import android.net.Uri
import wbmd.mobile.nativearticles.R
import wbmd.mobile.nativearticles.api.handlers.NavigationHandler
import wbmd.mobile.nativearticles.domain.navigation.NavigationConfig
import wbmd.mobile.nativearticles.domain.navigation.NavigationResult
import wbmd.mobile.nativearticles.domain.navigation.SchemeHandler

/**
 * Handles URLs starting with `mail` by delegating to [NavigationHandler],
 * or by starting the view intent directly when no handler is given.
 */
class EmailSchemeHandler(
    private val navigationHandler: NavigationHandler?
) : SchemeHandler {

    override fun canHandle(url: String): Boolean {
        // Any URL whose text begins with `mail`, such as `mailto:`, matches in any case.
        return url.startsWith("mail", ignoreCase = true)
    }

    override fun handle(context: Context, url: String, config: NavigationConfig?): NavigationResult {
        return try {
            val uri = Uri.parse(url)
            val emailIntent = Intent(Intent.ACTION_VIEW, uri)

            // Without a handler, startActivity throws when no app can view the URI, and the catch
            // below reports that as Error.
            if (navigationHandler != null) {
                // Delegate to NavigationHandler
                val handled = navigationHandler.handleEmailIntent(context, emailIntent)
                // NotHandled lets later handlers try, then the WebView fallback in
                // UrlNavigationHandlerImpl.
                if (handled) NavigationResult.Handled else NavigationResult.NotHandled
            } else {
                // No handler provided — start the intent directly
                context.startActivity(emailIntent)
                NavigationResult.Handled
            }
        } catch (e: Exception) {
            NavigationResult.Error(context.getString(R.string.article_nav_error_email, url), e)
        }
    }
}
