/*
 * Enumerates outcomes of deleting a downloaded podcast: deleted, not deleted, never downloaded.
 */
package com.welrafen.podcasts.util

enum class DeleteDownloadedPodcastState {
    PODCAST_DELETED,
    PODCAST_NOT_DELETED,
    PODCAST_NOT_DOWNLOADED
}
