/*
 * Exposes two episode lists as LiveData built from repository flows: saved episodes filtered by
 * PodcastUtil.encryptedUserId, and downloaded episodes with no user filter. Each flow is collected
 * only while its LiveData has active observers.
 */
package com.welrafen.podcasts.ui.subscribed

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.database.PodcastEpisodesRepository
import com.welrafen.podcasts.util.PodcastUtil

class PodcastSavedViewModel(episodesRepository: PodcastEpisodesRepository): ViewModel() {
    val savedEpisodesList: LiveData<List<PodcastEpisodeRow>> =
        episodesRepository.getSavedEpisodesFlow(PodcastUtil.encryptedUserId).asLiveData()
    val downloadedEpisodesList: LiveData<List<PodcastEpisodeRow>> =
            episodesRepository.getDownloadedEpisodesFlow().asLiveData()
}
