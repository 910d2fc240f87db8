/*
 * Static entry points, also callable from Java, that forward tracking calls and listener changes
 * to the shared PodcastEpisodeTrackingManager, creating it on first use.
 */
package com.welrafen.podcasts.contenttracking

object PodcastTrackingUtil {
    @JvmStatic
    fun trackEpisodeOpened(episodeId: String) {
        PodcastEpisodeTrackingManager.shared.trackEpisodeOpened(episodeId)
    }

    @JvmStatic
    fun setEpisodeTrackingListener(listener: PodcastEpisodeContentTracking?) {
        PodcastEpisodeTrackingManager.shared.setEpisodeTrackingListener(listener)
    }

    @JvmStatic
    fun getCurrentContentReadCount(): Int =
        PodcastEpisodeTrackingManager.shared.currentContentReadCount
}
