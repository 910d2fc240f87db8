/*
 * Serves podcast show and episode data from the repositories to the UI, either as LiveData or as
 * one-off suspend lookups. The full show list is converted to LiveData once, at construction. The
 * subscription list is fed into a MutableLiveData by a single collector job, which is replaced on
 * each call. Lookups run on the IO dispatcher and take only the first value that a repository flow
 * emits. clearData starts its deletes and returns at once.
 */
package com.welrafen.podcasts.database

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.welrafen.podcasts.util.PodcastUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first

class PodcastDBViewModel(
    private val episodeRepository: PodcastEpisodesRepository,
    private val showRepository: PodcastShowsRepository,
    private val subscriptionRepository: PodcastSubscriptionRepository
) : ViewModel() {
    /**
     * Built once in the constructor, so every caller of getAllShows gets this same shared
     * LiveData.
     */
    private val allShows: LiveData<List<PodcastShowRow>> = showRepository.allShows.asLiveData()

    private val yourShows = MutableLiveData<List<PodcastShowRow>>()

    /**
     * Keeps the active subscription collector so that the next getYourSubscriptions call can
     * cancel it.
     */
    private var yourShowsJob: Job? = null

    fun getAllShows(): LiveData<List<PodcastShowRow>> {
        return allShows
    }

    /**
     * Each call wraps a new repository flow, so callers do not share one instance.
     */
    fun getAllEpisodes(context: Context?): LiveData<List<PodcastEpisodeRow>> =
        episodeRepository.getAllEpisodes(context).asLiveData()

    fun getYourSubscriptions(context: Context): LiveData<List<PodcastShowRow>> {
        // Collects the user's subscribed shows on IO and posts every update to yourShows
        yourShowsJob?.cancel()
        yourShowsJob = viewModelScope.launch(Dispatchers.IO) {
            val subscribedShows = showRepository.getSubscribedShows(
                PodcastUtil().getUserID(context).orEmpty()
            )
            subscribedShows.collect { subscriptionList ->
                yourShows.postValue(subscriptionList)
            }
        }

        // Returned before the query runs, so observers see no value until the first post, and each
        // call replaces the previous collector feeding this same LiveData.
        return yourShows
    }

    suspend fun getShowByID(showId: String?): PodcastShowRow? {
        return CoroutineScope(Dispatchers.IO).async {
            // Because first() is used, later changes to the show are not seen by this call.
            showRepository.getShowById(showId).first()
        }.await()
    }

    suspend fun getEpisodeFromShow(
        showId: String?,
        episodeId: String?
    ): PodcastEpisodeRow? {
        return CoroutineScope(Dispatchers.IO).async {
            var episode: PodcastEpisodeRow? = null
            // Scans the first emitted list in order and stops at the first matching guid. It
            // yields null when no item matches.
            val episodes = episodeRepository.getShowEpisodes(showId).first()
            for (item in episodes) {
                if (item.guid == episodeId) {
                    episode = item
                    break
                }
            }
            episode
        }.await()
    }

    suspend fun insertEpisode(podcastEpisodeRow: PodcastEpisodeRow?) {
        episodeRepository.insert(podcastEpisodeRow)
    }

    suspend fun getLatestShowEpisode(showId: String?): PodcastEpisodeRow? {
        // This lookup runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
        return viewModelScope.async(Dispatchers.IO) {
            episodeRepository.getLatestShowEpisode(showId)
        }.await()
    }

    fun clearData() {
        // The caller is not made to wait. Episodes are deleted before shows, one after the other.
        CoroutineScope(Dispatchers.IO).launch {
            episodeRepository.deleteAll()
            showRepository.deleteAll()
        }
    }
}
