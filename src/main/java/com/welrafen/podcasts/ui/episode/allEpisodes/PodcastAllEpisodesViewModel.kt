/*
 * Holds the paged episode flow for one screen and the page name that goes with it. setPodcastShow
 * reads "podcastShowID" from the bundle. A non-blank id selects the show-episodes mediator, and
 * anything else selects the all-episodes mediator. The nested factory builds the view model with
 * the database obtained from a Context.
 */
package com.welrafen.podcasts.ui.episode.allEpisodes

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.welrafen.podcasts.api.PodcastAllEpisodesPagingMediator
import com.welrafen.podcasts.api.PodcastShowEpisodesPagingMediator
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.database.PodcastRoomDatabase
import kotlinx.coroutines.flow.Flow

class PodcastAllEpisodesViewModel(val db: PodcastRoomDatabase) : ViewModel() {
    var allEpisodesFlow: Flow<PagingData<PodcastEpisodeRow>>? = null
    /**
     * The default matches the show-specific name; setPodcastShow's first call overwrites it.
     */
    var episodesPageName = "podcast-hub/podcast-episodes"

    fun setPodcastShow(context: Context?, bundle: Bundle?) {
        // A fragment recreated on rotation keeps this view model and its cached flow.
        if (allEpisodesFlow != null) return
        // A null bundle or a missing key yields null, so the latest-episodes branch is taken.
        val podcastId = bundle?.getString("podcastShowID")
        // For example, null, "" and "  " all go to the else branch, while "abc" loads that show's
        // episodes.
        if (!podcastId.isNullOrBlank()) {
            episodesPageName = "podcast-hub/podcast-episodes"
            allEpisodesFlow = PodcastShowEpisodesPagingMediator.getPagingFLow(
                context,
                db = db,
                podcastId
            ).cachedIn(viewModelScope)
        } else {
            episodesPageName = "podcast-hub/latest-episodes"
            allEpisodesFlow = PodcastAllEpisodesPagingMediator.getPagingFLow(
                context,
                db = db
            ).cachedIn(viewModelScope)
        }
    }

    class PodcastAllEpisodesViewModelFactory
        (private val context: Context) :
        ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only PodcastAllEpisodesViewModel or one of its supertypes passes. Any other
            // requested class reaches the throw below.
            if (modelClass.isAssignableFrom(PodcastAllEpisodesViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return PodcastAllEpisodesViewModel(
                    PodcastRoomDatabase.getDatabase(context)
                ) as T

            }
            throw IllegalArgumentException("Unknown ViewModel class passed instead of PodcastAllEpisodesViewModel")
        }
    }
}
