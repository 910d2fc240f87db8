/*
 * Pairs each article analytics event's name with its action string.
 */
package wbmd.mobile.nativearticles.domain.analytics

enum class ArticleTalsanoEvent(
    val eventName: String,
    val action: String
) {
    NATIVE_ARTICLE_PAGE("Native_ArticlePage", "enterArticle");
}
