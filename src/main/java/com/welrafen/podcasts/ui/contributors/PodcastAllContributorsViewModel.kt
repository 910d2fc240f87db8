/*
 * Holds one episode row and exposes its contributors as live data for the screen.
 * setPodcastEpisode publishes the list, and the nested factory hands the row to the base factory
 * so the view model is built with it.
 */
package com.welrafen.podcasts.ui.contributors

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.welrafen.podcasts.database.PodcastEpisodeContributor
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.ui.base.PodcastViewModelBaseFactory

class PodcastAllContributorsViewModel(val episodeRow: PodcastEpisodeRow?) : ViewModel(){
    var allContributorsLiveData: MutableLiveData<List<PodcastEpisodeContributor>> = MutableLiveData()


    fun setPodcastEpisode() {
        // postValue delivers the list asynchronously on the main thread. The value is null when
        // the row is null.
        allContributorsLiveData.postValue(episodeRow?.contributors)
    }

    class PodcastAllContributorsViewModelFactory(
        val episodeRow: PodcastEpisodeRow?
    ) : PodcastViewModelBaseFactory(
        PodcastAllContributorsViewModel::class.java,
        episodeRow as Any
    )
}
