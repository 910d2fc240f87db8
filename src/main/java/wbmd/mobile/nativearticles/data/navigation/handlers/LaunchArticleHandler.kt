/*
 * Claims URLs on the active host that ArticleUrlParser accepts as articles and opens them as
 * native articles through ArticleModule.launch, ignoring config.
 */
package wbmd.mobile.nativearticles.data.navigation.handlers

import android.content.Context
import android.net.Uri
import wbmd.mobile.nativearticles.ArticleDebugModule
import wbmd.mobile.nativearticles.ArticleModule
import wbmd.mobile.nativearticles.R
import wbmd.mobile.nativearticles.api.ArticleSource
import wbmd.mobile.nativearticles.api.ArticleUrlParser
import wbmd.mobile.nativearticles.domain.navigation.NavigationConfig
import wbmd.mobile.nativearticles.domain.navigation.NavigationResult
import wbmd.mobile.nativearticles.domain.navigation.SchemeHandler

/**
 * Handles article-to-article navigation on the active host by delegating to [ArticleModule.launch].
 *
 * URLs carrying the [INVALID_ARTICLE_URL_QUERY_PARAM] query parameter are left to other handlers.
 */
class LaunchArticleHandler(
    private val host: () -> String = { ArticleDebugModule.activeHost }
) : SchemeHandler {

    companion object {
        const val INVALID_ARTICLE_URL_QUERY_PARAM = "invalid_article_url"
    }

    // host() is evaluated on each call, so changes to the active host apply immediately.
    override fun canHandle(url: String): Boolean {
        val uri = Uri.parse(url)
        // A URL without a host, such as mailto:x, gives a null host and fails here, which also
        // keeps getQueryParameter from running on opaque URIs where it throws.
        return uri.host.equals(host(), ignoreCase = true) &&
                ArticleUrlParser.isArticleUrl(url) &&
                uri.getQueryParameter(INVALID_ARTICLE_URL_QUERY_PARAM) == null
    }

    override fun handle(context: Context, url: String, config: NavigationConfig?): NavigationResult {
        return try {
            ArticleModule.launch(context, ArticleSource.Url(url))
            NavigationResult.Handled
        } catch (e: Exception) {
            NavigationResult.Error(context.getString(R.string.article_nav_error_article, url), e)
        }
    }
}
