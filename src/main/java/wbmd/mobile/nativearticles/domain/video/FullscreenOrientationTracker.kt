/*
 * Tracks which video URL is fullscreen, so repeated enter or exit callbacks for the same state
 * report no change.
 */
package wbmd.mobile.nativearticles.domain.video

internal class FullscreenOrientationTracker {
    var fullscreenUrl: String? = null
        private set

    /**
     * Returns true only when the tracked URL changes; entering with a different URL replaces the
     * current one without a separate exit.
     */
    fun onFullscreen(videoUrl: String, entering: Boolean): Boolean {
        if (entering) {
            if (fullscreenUrl == videoUrl) return false
            fullscreenUrl = videoUrl
            return true
        }
        if (fullscreenUrl == null) return false
        fullscreenUrl = null
        return true
    }
}
