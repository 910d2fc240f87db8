/*
 * Holds a process-wide map from video URL to last position and playing flag; trackInfo skips blank
 * URLs and positions of zero or less.
 */
package wbmd.mobile.nativearticles.presentation.components.body.video

object ArticleVideoTracker {
    private val infos = mutableMapOf<String, Info>()

    class Info(val position: Long, val isPlaying: Boolean)

    fun clear() {
        infos.clear()
    }

    fun getInfo(videoUrl: String): Info? = infos[videoUrl]

    fun trackInfo(videoUrl: String, position: Long, isPlaying: Boolean) {
        if (videoUrl.isBlank() || position <= 0L) return
        infos[videoUrl] = Info(position = position, isPlaying = isPlaying)
    }
}
