/*
 * Holds one process-wide manager that forwards episode-open events to an optional client listener
 * and reads that listener's running count. Until a listener is set, or after it is cleared with
 * null, events are dropped and the count reads 0.
 */
package com.welrafen.podcasts.contenttracking

/**
 * Class to manage and provide callbacks to client implementation
 * of the Tracking interface.
 */
class PodcastEpisodeTrackingManager private constructor() {
    private var episodeTrackingListener: PodcastEpisodeContentTracking? = null

    val currentContentReadCount: Int
        get() = episodeTrackingListener?.contentReadCount ?: 0

    fun setEpisodeTrackingListener(listener: PodcastEpisodeContentTracking?) {
        this.episodeTrackingListener = listener
    }

    fun trackEpisodeOpened(episodeId: String) {
        episodeTrackingListener?.trackEpisodeOpened(episodeId)
    }

    companion object {
        private var instance: PodcastEpisodeTrackingManager? = null

        @JvmStatic
        val shared: PodcastEpisodeTrackingManager
            get() = instance ?: synchronized(this) {
                // The second null check, inside the lock, keeps two racing threads from each
                // building a manager.
                instance ?: PodcastEpisodeTrackingManager().also { instance = it }
            }
    }
}
