package wbmd.mobile.nativearticles.domain.toast

/**
 * Text given as is, such as a message the server sent.
 */
data class ArticleTextToastMessage(
    val value: String,
) : ArticleToastMessage
