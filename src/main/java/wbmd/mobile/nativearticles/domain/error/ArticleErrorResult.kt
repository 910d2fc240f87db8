/*
 * Models the outcome of a failed article load: a WebView fallback carrying the reason, URL and
 * params, or a string-resource message with its arguments.
 */
package wbmd.mobile.nativearticles.domain.error

import wbmd.mobile.nativearticles.api.ArticleParams
import wbmd.mobile.nativearticles.api.FallbackReason

sealed interface ArticleErrorResult {
    data class FallbackToWebView(
        val reason: FallbackReason,
        val url: String,
        val params: ArticleParams,
    ) : ArticleErrorResult

    data class Message(
        val textRes: Int,
        val textArgs: List<String> = emptyList(),
    ) : ArticleErrorResult
}
