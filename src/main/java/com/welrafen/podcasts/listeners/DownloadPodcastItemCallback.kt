/*
 * Callback used to refresh an episode's icon after its download completes.
 */
package com.welrafen.podcasts.listeners

import android.content.Context
import com.welrafen.podcasts.database.PodcastEpisodeRow

interface DownloadPodcastItemCallback {
    fun updateIconOnDownloadComplete(context: Context, podcastItem: PodcastEpisodeRow)
}
