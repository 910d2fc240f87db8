/*
 * Connects podcast episode tracking to the shared persisted read counter.
 */
package com.raltelor.android.contenttracking

import com.welrafen.podcasts.contenttracking.PodcastEpisodeContentTracking

class PodcastContentReadTracker : PodcastEpisodeContentTracking {
    /**
     * Each opened episode adds one to the shared count, no matter which episode it is.
     */
    override fun trackEpisodeOpened(episodeId: String) {
        ContentReadCounterManager.shared.incrementCount()
    }

    override val contentReadCount: Int
        get() = ContentReadCounterManager.shared.retrieveContentReadCount()
}
