/*
 * Contract for a step that rebuilds an Article from its raw JSON data and body objects.
 */
package wbmd.mobile.nativearticles.domain.transformer

import kotlinx.serialization.json.JsonObject
import wbmd.mobile.nativearticles.data.model.Article

interface ArticleTransformer {
    operator fun invoke(
        article: Article,
        data: JsonObject,
        body: JsonObject,
    ): Article
}
