package wbmd.mobile.nativearticles.data.navigation

import android.content.Context
import android.net.Uri
import com.welrafen.wbmdcommons.extensions.addQueryParam
import wbmd.mobile.nativearticles.R
import wbmd.mobile.nativearticles.domain.navigation.NavigationConfig
import wbmd.mobile.nativearticles.domain.navigation.NavigationResult
import wbmd.mobile.nativearticles.domain.navigation.SchemeHandler
import wbmd.mobile.nativearticles.domain.navigation.UrlNavigationHandler

/**
 * Concrete implementation of [UrlNavigationHandler].
 *
 * Normalizes URLs (http -> https), routes to the appropriate scheme handler,
 * and falls back to WebView loading for URLs that no handler takes.
 */
class UrlNavigationHandlerImpl(
    private val schemeHandlers: List<SchemeHandler>
) : UrlNavigationHandler {

    /**
     * Dispatch order: normalize, optionally tag as video, offer to each handler in list order, and
     * otherwise load in the WebView. Any exception becomes Error carrying the original url.
     */
    override fun handleUrl(context: Context, url: String, config: NavigationConfig?): NavigationResult {
        return try {
            // Normalize http to https
            var normalizedUrl = url.replaceFirst(Regex("^http://", RegexOption.IGNORE_CASE), "https://")

            // Pre-process for video articles
            if (config?.isVideoArticle == true) {
                try {
                    val uri = Uri.parse(normalizedUrl)
                    // Drop every existing `src` (any case) so the URL ends with exactly one
                    // `src=video`. Example: `?src=feed&id=7` becomes `?id=7&src=video`.
                    val params = uri.queryParameterNames.filterNot { it.equals("src", ignoreCase = true) }
                    val builder = uri.buildUpon().clearQuery()
                    for (param in params) {
                        // getQueryParameter returns only the first value, so a repeated parameter
                        // keeps a single value.
                        builder.appendQueryParameter(param, uri.getQueryParameter(param))
                    }
                    normalizedUrl = builder.appendQueryParameter("src", "video").build().toString()
                } catch (e: Exception) {
                    // Keep normalizedUrl as is if video preprocessing fails
                }
            }

            // Try each scheme handler in order
            for (handler in schemeHandlers) {
                if (handler.canHandle(normalizedUrl)) {
                    val result = handler.handle(context, normalizedUrl, config)
                    // NotHandled passes the URL to the next matching handler. Any other result,
                    // Error included, ends the search, so list order sets priority.
                    if (result != NavigationResult.NotHandled) {
                        return result
                    }
                }
            }

            // Default: load in WebView
            val finalUrl = config?.extraQueryParam?.let { errorParam ->
                addQueryParam(normalizedUrl, errorParam) ?: normalizedUrl
            } ?: normalizedUrl

            NavigationResult.LoadInWebView(finalUrl)
        } catch (e: Exception) {
            NavigationResult.Error(
                context.getString(R.string.article_nav_error_generic, url),
                e
            )
        }
    }
}
