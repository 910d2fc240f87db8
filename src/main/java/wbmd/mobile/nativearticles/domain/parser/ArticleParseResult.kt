/*
 * Outcome of parsing an article response: the article, or which stage failed.
 */
package wbmd.mobile.nativearticles.domain.parser

import wbmd.mobile.nativearticles.data.model.Article

sealed interface ArticleParseResult {
    data class Success(val article: Article) : ArticleParseResult
    data object ExtractionFailed : ArticleParseResult
    data object ParseFailed : ArticleParseResult
}
