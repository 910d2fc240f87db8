package wbmd.mobile.nativearticles.domain.video

abstract class ArticleMediaManager {
    var onPlaybackChanged: ((Boolean) -> Unit)? = null

    abstract fun getName(): String

    private var wasPlaying = false

    abstract fun isPlaying(): Boolean
    abstract fun pause()
    abstract fun resume()

    open fun destroy() {
        wasPlaying = false
    }

    /**
     * Notifies only on a transition, so repeated polling never re-reports the same state.
     */
    fun updatePlaybackState() {
        if (wasPlaying != isPlaying()) {
            wasPlaying = isPlaying()
            onPlaybackChanged?.invoke(isPlaying())
        }
    }
}
