/*
 * Visual styles a toast may take; ArticleToast defaults to Plain.
 */
package wbmd.mobile.nativearticles.domain.toast

enum class ArticleToastStyle {
    Plain,
    Streak,
}
