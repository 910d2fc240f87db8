/*
 * Installs a playback callback on each manager so that when one reports it started playing, every
 * other manager that is playing gets paused; release clears those callbacks and the list.
 */
package wbmd.mobile.nativearticles.domain.media

import wbmd.mobile.nativearticles.domain.video.ArticleMediaManager

/**
 * Default coordinator that enforces one active media type per article screen.
 */
internal class DefaultArticleMediaCoordinationManager : ArticleMediaCoordinationManager {

    private var managers: List<ArticleMediaManager> = emptyList()

    override fun initialize(managers: List<ArticleMediaManager>) {
        this.managers = managers
        managers.forEach { manager ->
            manager.onPlaybackChanged = { isPlaying ->
                if (isPlaying) {
                    // Filtering by identity keeps the manager that just started from pausing
                    // itself.
                    managers
                        .filter { it !== manager }
                        .forEach { other ->
                            if (other.isPlaying) {
                                other.pause()
                            }
                        }
                }
            }
        }
    }

    override fun release() {
        // Clearing the callbacks stops released managers from pausing one another.
        managers.forEach { it.onPlaybackChanged = null }
        managers = emptyList()
    }
}
