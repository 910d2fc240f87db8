/*
 * Holds the show-details screen state as LiveData: the show, its episode list, the first API
 * episode and the network state. setPodcastShow has to run first. It seeds the show from the
 * launching Intent and starts collecting database flows for the show and up to 7 episodes.
 * getShowDetailsWithEpisodesFromApi reads that show and fetches fresh details through
 * PodcastShowApiMediator, which also stores the response. Failures post an error state whose retry
 * callback re-runs the fetch.
 */
package com.welrafen.podcasts.ui.show.showDetail

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welrafen.podcasts.api.NetworkState
import com.welrafen.podcasts.api.PodcastShowApiMediator
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.database.PodcastEpisodesRepository
import com.welrafen.podcasts.database.PodcastRoomDatabase
import com.welrafen.podcasts.database.PodcastShowRow
import com.welrafen.podcasts.database.PodcastShowsRepository
import com.welrafen.podcasts.modelpojo.EpisodePojoItem
import com.welrafen.podcasts.ui.base.PodcastViewModelBaseFactory
import com.welrafen.podcasts.util.PodcastUtil
import com.welrafen.podcasts.util.loadBrandAlertAndManLayerAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest

private const val NO_OF_EPISODES_TO_BE_LISTED = 7


class PodcastShowDetailsViewModel(private val showsRepository: PodcastShowsRepository,
                                  private val episodesRepository: PodcastEpisodesRepository) : ViewModel() {
    /**
     * Updated from background coroutines with postValue, so observers see these values on the main
     * thread.
     */
    var showDetailEpisodes: MutableLiveData<List<PodcastEpisodeRow>> = MutableLiveData()
    var podcastShow: MutableLiveData<PodcastShowRow?> = MutableLiveData()
    var networkState: MutableLiveData<NetworkState> = MutableLiveData()
    val apiEpisode = MutableLiveData<EpisodePojoItem>()

    fun setPodcastShow(intent: Intent?) {
        // A null Intent or a missing "podcastShow" extra leaves every LiveData untouched and
        // starts no collection.
        val podcastShowRow: PodcastShowRow? = intent?.getParcelableExtra("podcastShow")

        podcastShowRow?.let {show->
            podcastShow.value = show
            viewModelScope.launch(Dispatchers.IO) {
                // Null emissions are ignored, so the last known show stays published.
                showsRepository.getShowById(show.id).collectLatest {
                    it?.let {
                        podcastShow.postValue(it)
                    }
                }
            }
            viewModelScope.launch(Dispatchers.IO) {
                // Asks the repository for episodes with ads for this show, passing 7 as the count.
                episodesRepository.getShowDetailEpisodesWithAds(show.id, 7).collect{
                    showDetailEpisodes.postValue(it)
                }
            }
        }
    }

    fun getShowDetailsWithEpisodesFromApi(context: Context){
        viewModelScope.launch(Dispatchers.IO) {

            // Returns quietly if no show has been set yet.
            val sourcePodcastShow = podcastShow.value ?: return@launch

            networkState.postValue(NetworkState.LOADING)

            val mediator = PodcastShowApiMediator(showsRepository, episodesRepository)

            try {
                mediator.getShowDetailsWithEpisodes(context, sourcePodcastShow,7).apply {
                    collect{

                        // A successful response carrying a body posts the first episode, stores
                        // the data through the mediator, then reports LOADED.
                        if(it.isSuccessful){
                            it.body()?.let { showDetailAPI ->
                                val apiEpisodes = showDetailAPI.episodes
                                // An empty or null episode list leaves apiEpisode unchanged.
                                if (!apiEpisodes.isNullOrEmpty()){
                                    apiEpisode.postValue(apiEpisodes.first())
                                }
                                mediator.insertShowDetailsWithEpisodes(showDetailAPI, sourcePodcastShow)
                                networkState.postValue(NetworkState.LOADED)
                            }
                        }else{
                            postNetworkFailure(context)
                        }
                    }
                }.catch { postNetworkFailure(context) }

            }catch (e: Throwable){
                postNetworkFailure(context)
            }
        }
    }

    /**
     * Posts an error with null arguments and a retry lambda that calls the fetch again with the
     * same context.
     */
    private fun postNetworkFailure(context: Context){
        networkState.postValue(
            NetworkState.error(
                null,
                null,
                {
                    getShowDetailsWithEpisodesFromApi(context)
                }
            )
        )
    }

    fun requestBrandAlertAndManLayerAd(activity: FragmentActivity, podcastEpisodeRow: PodcastEpisodeRow?) {
        // Nothing is requested when ads are turned off.
        if (!PodcastUtil.isAdsEnabled) {
            return
        }

        // Uses viewModelScope's default main dispatcher, since the loader runs against the
        // activity.
        viewModelScope.launch {
            activity.loadBrandAlertAndManLayerAd(episode = podcastEpisodeRow,
                    feedId = podcastShow.value?.id,
                    isShowPage = true)
        }

    }
    /**
     * Passes the shows and episodes repositories to the base factory in the same order as this
     * ViewModel's constructor parameters.
     */
    class PodcastShowDetailsViewModelFactory(val context: Context) : PodcastViewModelBaseFactory(PodcastShowDetailsViewModel::class.java,*arrayOf(PodcastRoomDatabase.getShowsRepository(context),
                                                                                                                              PodcastRoomDatabase.getEpisodesRepository(context)))
}
