package wbmd.mobile.nativearticles.domain.error

import wbmd.mobile.composetoolkit.service.DataError
import wbmd.mobile.composetoolkit.service.Error
import wbmd.mobile.nativearticles.R
import wbmd.mobile.nativearticles.api.ArticleParams
import wbmd.mobile.nativearticles.api.FallbackReason

/**
 * Maps raw loader [Error]s to consumer-facing [ArticleErrorResult]s:
 * - no internet (code 1) shows a brief message ([R.string.article_error_generic]);
 * - any other failure falls back to the WebView.
 *
 * Each result carries a tag of the form `NA-%03d` built from the numeric code.
 */
internal class ArticleErrorMapper(
    private val hostName: String? = null,
) {

    fun from(error: Error, url: String, params: ArticleParams): ArticleErrorResult {
        // from() only yields codes 1 to 4; any unlisted error becomes 4, so
        // INVALID_ARTICLE_URL_CODE only comes through invoke().
        val code = when (error) {
            is DataError.Network.NoInternet -> 1
            is DataError.Network.HttpError -> 2
            is DataError.Network.Serialization -> 3
            else -> 4
        }
        return invoke(code, url, params)
    }

    operator fun invoke(code: Int, url: String, params: ArticleParams): ArticleErrorResult {
        // Pads to three digits, e.g. code 2 gives "NA-002"; codes above 999 print in full.
        val tag = "NA-%03d".format(code)
        val host = hostName ?: url.substringAfter("://").substringBefore("/")
        if (code == 1) {
            // Arguments are host then tag, in the order the string resource expects them.
            return ArticleErrorResult.Message(R.string.article_error_generic, listOf(host, tag))
        }
        val fallbackReason = if (code == INVALID_ARTICLE_URL_CODE) {
            "Invalid article URL: unable to extract article ID. ($tag)"
        } else {
            "$host could not be reached ($tag)"
        }
        return ArticleErrorResult.FallbackToWebView(
            reason = FallbackReason.LoadFailed(fallbackReason),
            url = url,
            params = params,
        )
    }

    companion object {
        const val INVALID_ARTICLE_URL_CODE = 8
    }
}
