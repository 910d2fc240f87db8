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
            partnerId = "PROD_PARTNER_ID_PLACEHOLDER",
            apiKey = "PROD_API_KEY_PLACEHOLDER",
        )

        ArticleEnvironment.STAGING -> ArticleCredentials(
            partnerId = "STAGING_PARTNER_ID_PLACEHOLDER",
            apiKey = "STAGING_API_KEY_PLACEHOLDER",
        )

        ArticleEnvironment.QA -> ArticleCredentials(
            partnerId = "QA_PARTNER_ID_PLACEHOLDER",
            apiKey = "QA_API_KEY_PLACEHOLDER",
        )

        ArticleEnvironment.DEV -> ArticleCredentials(
            partnerId = "DEV_PARTNER_ID_PLACEHOLDER",
            apiKey = "DEV_API_KEY_PLACEHOLDER",
        )
    }
}
