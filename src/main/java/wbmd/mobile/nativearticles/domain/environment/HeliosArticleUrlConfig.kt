package wbmd.mobile.nativearticles.domain.environment

import wbmd.mobile.nativearticles.api.config.ArticleEnvironment

/**
 * URL helpers for the article search service across dev, staging, QA, and production
 * environments.
 *
 * Staging and QA share the QA host; every environment uses the same API path.
 */
object HeliosArticleUrlConfig {
    fun baseUrl(env: ArticleEnvironment): String {
        val host = when (env) {
            ArticleEnvironment.DEV -> "search-api.dev.example"
            // STAGING and QA resolve to the same host.
            ArticleEnvironment.STAGING -> "search-api.qa.example"
            ArticleEnvironment.QA -> "search-api.qa.example"
            ArticleEnvironment.PROD -> "search-api.example"
        }
        // The trailing slash makes relative paths resolve under api/ instead of replacing that
        // last segment.
        return "https://$host/search/2/api/"
    }
}
