package wbmd.mobile.nativearticles.domain.media

import wbmd.mobile.nativearticles.domain.video.ArticleMediaManager

/**
 * Coordinates playback activity across all article media managers.
 *
 * The coordinator holds the manager list and subscribes to each manager's
 * playback-change notification.
 */
internal interface ArticleMediaCoordinationManager {
    /**
     * initialize() sets each manager's onPlaybackChanged; release() clears those callbacks.
     */
    fun initialize(managers: List<ArticleMediaManager>)
    fun release()
}
