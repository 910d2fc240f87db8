package wbmd.mobile.nativearticles.domain.video

/**
 * Reactive state for an ExoPlayer video instance.
 */
data class ArticleVideoPlayerState(
    /** The current video playback state (loading/ready/error). */
    val videoState: ArticleVideoState = ArticleVideoState.Loading,
    /** Current playback controls state (position, muted, fullscreen, etc.). */
    val controlsState: ArticleVideoControlsState = ArticleVideoControlsState(),
    /**
     * User-facing error message when [videoState] is [ArticleVideoState.Error].
     * Contains a string resource ID instead of a raw exception message.
     */
    val errorMessageRes: Int? = null
)
