/*
 * Lists the three load states of an article video.
 */
package wbmd.mobile.nativearticles.domain.video

enum class ArticleVideoState {
    Loading,
    Ready,
    Error,
}
