package com.welrafen.podcasts.contenttracking

/**
 * Interface to allow for clients to use this library to support tracking when specific
 * episodes are opened.
 * Clients should implement this interface and supply the implementation instance
 * through the shared [PodcastEpisodeTrackingManager] object instance.
 */
interface PodcastEpisodeContentTracking {
    /**
     * Callback method which is invoked when a specific episode is opened.
     */
    fun trackEpisodeOpened(episodeId: String)

    /**
     * Callback method which should return the cumulative number of content units
     * tracked using the client implementation.
     */
    val contentReadCount: Int
}
