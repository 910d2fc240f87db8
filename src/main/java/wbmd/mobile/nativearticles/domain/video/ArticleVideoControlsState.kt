/*
 * Immutable snapshot of a video player's controls UI, starting at zero position and duration with
 * controls shown.
 */
package wbmd.mobile.nativearticles.domain.video

data class ArticleVideoControlsState(
    val isPlaying: Boolean = false,
    val currentPosition: Long = 0L,
    val duration: Long = 0L,
    val isBuffering: Boolean = false,
    val isMuted: Boolean = false,
    val isFullscreen: Boolean = false,
    val showControls: Boolean = true
)
