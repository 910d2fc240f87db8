package com.welrafen.podcasts.modelkt

// This is the current state of the Podcast Hub Item
enum class PodcastHubState {
    /**
     * isResumed() is true only for RESUME.
     */
    RESUME,
    PAUSE
}
