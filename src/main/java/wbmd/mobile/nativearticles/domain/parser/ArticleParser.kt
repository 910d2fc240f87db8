package wbmd.mobile.nativearticles.domain.parser

/**
 * Turns a JSON response into an [ArticleParseResult].
 */
fun interface ArticleParser {
    /**
     * Takes the raw response text and reports failure as a result value.
     */
    operator fun invoke(response: String): ArticleParseResult
}
