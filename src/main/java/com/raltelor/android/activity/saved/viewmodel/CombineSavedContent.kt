/*
 * Returns the saved videos and saved podcast episodes unchanged, as one pair in that order.
 */
package com.raltelor.android.activity.saved.viewmodel

import com.raltelor.android.cache.Cache
import com.welrafen.podcasts.database.PodcastEpisodeRow

internal suspend fun combineSavedContent(
    savedVideos: List<Cache>,
    savedPodcasts: List<PodcastEpisodeRow>
): Pair<List<Cache>, List<PodcastEpisodeRow>> {
    return Pair(savedVideos, savedPodcasts)
}
