package wbmd.mobile.nativearticles.api.config

/**
 * Authentication credentials.
 */
data class ArticleCredentials(
    val clientId: String,
    val clientSecret: String
)
