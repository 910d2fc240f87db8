/*
 * Rewrites adrefresh-prefixed URLs to https, optionally appends the configured extra query
 * parameter, and reports the result both through the config's WebView callback and as a
 * LoadInWebView result.
 */
package wbmd.mobile.nativearticles.data.navigation.handlers

import android.content.Context
import com.welrafen.wbmdcommons.extensions.addQueryParam
import wbmd.mobile.nativearticles.R
import wbmd.mobile.nativearticles.domain.navigation.NavigationConfig
import wbmd.mobile.nativearticles.domain.navigation.NavigationResult
import wbmd.mobile.nativearticles.domain.navigation.SchemeHandler

/**
 * Handles URLs starting with `adrefresh` by replacing `adrefresh` with `https`
 * and loading the result in the WebView.
 */
class AdRefreshHandler : SchemeHandler {

    override fun canHandle(url: String): Boolean {
        return url.startsWith("adrefresh", ignoreCase = true)
    }

    override fun handle(context: Context, url: String, config: NavigationConfig?): NavigationResult {
        return try {
            val transformedUrl = url.replaceFirst("adrefresh", "https", ignoreCase = true)
            // A missing config or parameter, or a null from addQueryParam, leaves transformedUrl
            // unchanged.
            val finalUrl = config?.extraQueryParam?.let { addQueryParam(transformedUrl, it) } ?: transformedUrl
            config?.webViewLoadCallback?.invoke(finalUrl)
            NavigationResult.LoadInWebView(finalUrl)
        } catch (e: Exception) {
            NavigationResult.Error(context.getString(R.string.article_nav_error_ad_refresh, url), e)
        }
    }
}
