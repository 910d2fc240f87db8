package wbmd.mobile.nativearticles.domain.environment

import wbmd.mobile.nativearticles.api.config.ArticleEnvironment

/**
 * Provides hostnames and URLs for article services across production, staging,
 * QA, and dev environments.
 *
 * @property baseDomain The root domain used if no override is provided.
 */
class ArticleDomain(private val baseDomain: String = DEFAULT_BASE_DOMAIN) {
    /**
     * Builds a fully qualified hostname for a given [env] and [subdomain]:
     * `subdomain.segment.baseDomain`, with the segment left out for production.
     */
    fun host(env: ArticleEnvironment, subdomain: String = WWW, ): String = buildString {
        append(subdomain).append('.')
        env.segment.takeIf(String::isNotEmpty)?.let { append(it).append('.') }
        append(baseDomain)
    }

    /**
     * Constructs a complete HTTPS URL for a specific environment, a [subdomain], and a [path].
     */
    fun url(env: ArticleEnvironment, subdomain: String = WWW, path: String): String =
        "https://${host(env, subdomain)}$path"

    companion object {
        /**
         * The default hostname prefixes.
         */
        const val WWW: String = "www"
        const val API: String = "api"
        const val PROFREG: String = "profreg"

        /**
         * The default root domain.
         */
        const val DEFAULT_BASE_DOMAIN: String = "articles.example"

        /**
         * This when has no else, so a new ArticleEnvironment value will not compile until it is
         * given a segment here.
         */
        internal val ArticleEnvironment.segment: String
            get() = when (this) {
                ArticleEnvironment.PROD -> ""
                ArticleEnvironment.STAGING -> "staging"
                ArticleEnvironment.QA -> "qa01"
                ArticleEnvironment.DEV -> "dev01"
            }
    }
}
