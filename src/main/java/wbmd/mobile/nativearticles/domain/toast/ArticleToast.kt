/*
 * Toast payload: message, style and display time, by default plain for 4000 ms.
 */
package wbmd.mobile.nativearticles.domain.toast

data class ArticleToast(
    val message: ArticleToastMessage,
    val style: ArticleToastStyle = ArticleToastStyle.Plain,
    val durationMillis: Long = 4000L,
)
