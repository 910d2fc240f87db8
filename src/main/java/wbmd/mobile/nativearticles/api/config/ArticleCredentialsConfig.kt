package wbmd.mobile.nativearticles.api.config

/**
 * Provides environment-based credential resolution.
 */
interface ArticleCredentialsConfig {

    /**
     * Returns credentials for the given environment.
     */
    fun credentials(env: ArticleEnvironment): ArticleCredentials
}
