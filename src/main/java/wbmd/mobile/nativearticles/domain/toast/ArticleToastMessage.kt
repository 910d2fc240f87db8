/*
 * Sealed type for the forms a toast message can take, such as a string resource.
 */
package wbmd.mobile.nativearticles.domain.toast

sealed interface ArticleToastMessage
