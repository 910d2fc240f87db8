/*
 * Builds the final Article in three passes: decodes a context from the merged data and body
 * objects, fills contributors from a byline array when none exist, then collapses overlapping
 * contributors.
 */
package wbmd.mobile.nativearticles.domain.transformer

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import wbmd.mobile.nativearticles.data.model.Article
import wbmd.mobile.nativearticles.data.model.ArticleContext
import wbmd.mobile.nativearticles.data.model.ArticleContributor
import wbmd.mobile.nativearticles.domain.usecase.dedupeContributorsUseCase

/**
 * Merges [ArticleContext] from [data] and [body], fills contributors from the byline in [data]
 * when there are none, then dedupes contributors.
 */
internal class DefaultArticleTransformer(
    private val json: Json,
) : ArticleTransformer {
    private fun withByline(
        article: Article,
        data: JsonObject,
    ): Article {
        if (article.contributors.isNotEmpty()) return article

        // A missing or non-array value, null entries and blank strings are dropped, so ["Ann Lee",
        // null, " "] yields one contributor; an empty result leaves the article unchanged.
        val names =
            (data[CONTRIBUTOR_BYLINE_KEY] as? JsonArray)
                ?.mapNotNull { element ->
                    (element as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotBlank() }
                }
                ?.takeIf { it.isNotEmpty() }
                ?: return article

        return article.copy(contributors = names.map { ArticleContributor(name = it) })
    }

    private fun withContext(
        article: Article,
        data: JsonObject,
        body: JsonObject,
    ): Article {
        val contextFields = data.toMutableMap()
        // Body keys overwrite data keys of the same name before decoding.
        contextFields.putAll(body)

        val mergedContext =
            if (contextFields.isEmpty()) {
                // With no fields at all, a default context is used instead of decoding.
                ArticleContext()
            } else {
                json.decodeFromJsonElement(
                    ArticleContext.serializer(),
                    JsonObject(contextFields),
                )
            }

        return article.copy(context = mergedContext)
    }

    private fun withDedupedContributors(article: Article): Article = article.copy(contributors = dedupeContributorsUseCase(article.contributors))

    override fun invoke(
        article: Article,
        data: JsonObject,
        body: JsonObject,
    ): Article {
        val contextual = withContext(article, data, body)
        // Runs after the context pass and before deduping, so contributors made from byline names
        // are deduped too.
        val bylined = withByline(contextual, data)
        return withDedupedContributors(bylined)
    }

    companion object {
        /**
         * Key in data whose string array holds the fallback byline names.
         */
        const val CONTRIBUTOR_BYLINE_KEY = "tm_X3b_en_field_contributor_groups_profile_byline_content"
    }
}
