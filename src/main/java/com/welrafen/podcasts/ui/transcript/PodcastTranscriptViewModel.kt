/*
 * Holds the episode row for the transcript screen and exposes its transcript as read-only
 * LiveData. It also starts ad loading in its own coroutine scope when ads are enabled.
 */
package com.welrafen.podcasts.ui.transcript

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.ui.base.PodcastViewModelBaseFactory
import com.welrafen.podcasts.util.PodcastUtil
import com.welrafen.podcasts.util.loadBrandAlertAndManLayerAd
import kotlinx.coroutines.launch

class PodcastTranscriptViewModel(val podcastItem: PodcastEpisodeRow?) : ViewModel() {
    /**
     * Created on first access, seeded with the row's transcript, and null when either the row or
     * its transcript is null.
     */
    private val  _transcript by lazy { MutableLiveData<String?>(podcastItem?.transcript) }
    val transcript: LiveData<String?>
        get() = _transcript

    fun requestBrandAlertAndManLayerAd(activity: FragmentActivity) {
        if (PodcastUtil.isAdsEnabled) {
            // Runs in viewModelScope, so the load is cancelled when the view model is cleared.
            viewModelScope.launch { activity.loadBrandAlertAndManLayerAd(podcastItem, isShowPage = false) }
        }
    }

    /**
     * Passes the row as the only constructor argument, so the base factory can build the view
     * model with its nullable row.
     */
    class PodcastTranscriptViewModelFactory(val episodeRow: PodcastEpisodeRow?) :
        PodcastViewModelBaseFactory(
            PodcastTranscriptViewModel::class.java, *arrayOf(episodeRow as Any)
        )
}
