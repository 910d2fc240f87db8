package wbmd.mobile.nativearticles.domain.environment

import wbmd.mobile.nativearticles.api.config.ArticleCredentials
import wbmd.mobile.nativearticles.api.config.ArticleCredentialsConfig
import wbmd.mobile.nativearticles.api.config.ArticleEnvironment

/**
 * Provides pre-configured article credentials for the standard environments.
 *
 * This class maps [ArticleEnvironment] instances to the specific partner IDs and API keys
 * required for production, staging, QA, and development services.
 */
object DefaultArticleCredentialsConfig : ArticleCredentialsConfig {
    /**
     * This when has no else, so a new ArticleEnvironment value will not compile until it has
     * credentials here. Each environment has its own partnerId and apiKey pair, and none falls
     * back to another's.
     */
    override fun credentials(env: ArticleEnvironment): ArticleCredentials = when (env) {
        ArticleEnvironment.PROD -> ArticleCredentials(
            clientId = "PROD_PARTNER_ID_PLACEHOLDER",
            clientSecret = "PROD_API_KEY_PLACEHOLDER",
        )

        ArticleEnvironment.STAGING -> ArticleCredentials(
            clientId = "STAGING_PARTNER_ID_PLACEHOLDER",
            clientSecret = "STAGING_API_KEY_PLACEHOLDER",
        )

        ArticleEnvironment.QA -> ArticleCredentials(
            clientId = "QA_PARTNER_ID_PLACEHOLDER",
            clientSecret = "QA_API_KEY_PLACEHOLDER",
        )

        ArticleEnvironment.DEV -> ArticleCredentials(
            clientId = "DEV_PARTNER_ID_PLACEHOLDER",
            clientSecret = "DEV_API_KEY_PLACEHOLDER",
        )
    }
}
