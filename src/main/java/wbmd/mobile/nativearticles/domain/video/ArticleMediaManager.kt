/*
 * Base for article media players that calls onPlaybackChanged only when isPlaying differs from the
 * last value seen by updatePlaybackState.
 */
package wbmd.mobile.nativearticles.domain.video

abstract class ArticleMediaManager {
    var onPlaybackChanged: ((Boolean) -> Unit)? = null

    abstract val name: String

    private var wasPlaying = false

    abstract val isPlaying: Boolean
    abstract fun pause()
    abstract fun resume()

    open fun destroy() {
        // After this reset, the next updatePlaybackState fires the callback only if the player is
        // playing.
        wasPlaying = false
    }

    fun updatePlaybackState() {
        if (wasPlaying != isPlaying) {
            wasPlaying = isPlaying
            onPlaybackChanged?.invoke(isPlaying)
        }
    }
}
