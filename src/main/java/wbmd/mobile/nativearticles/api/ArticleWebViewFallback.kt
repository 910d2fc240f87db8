/*
 * Holds a web view URL, params and reason, defaulting to LoadFailed.
 */
package wbmd.mobile.nativearticles.api

data class ArticleWebViewFallback(
    val webViewUrl: String,
    val params: ArticleParams,
    val reason: FallbackReason = FallbackReason.LoadFailed("Unknown fallback reason")
)
