package wbmd.mobile.nativearticles.domain

import wbmd.mobile.nativearticles.api.ArticleWebViewFallback

/** One-shot, user-facing intents from the state machine (e.g. open the in-app WebView fallback). */
sealed interface ArticleScreenEffect {
    /** Open the WebView fallback described by [fallback]. */
    data class FallbackToWebView(val fallback: ArticleWebViewFallback) : ArticleScreenEffect
}
