/*
 * Holds the episode details state: the stored episode as LiveData, related episodes, the API
 * payload, a full-episode signal and the network state. refreshDataFromAPI starts two independent
 * IO coroutines. One fetches the episode by id and stores it. The other fetches the show's top
 * episodes and inserts them. Each reports through networkState. A failure posts an error whose
 * retry action re-enables LOADED posts and reruns refreshDataFromAPI. episodeLiveData is set only
 * once the repository holds the episode, either in setPodcastEpisodeIfAvailable or after the API
 * insert. Until then fetchRelatedEpisodes posts nothing.
 */
package com.welrafen.podcasts.ui.episode.episodeDetails

import android.content.Context
import android.content.Intent

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import com.welrafen.podcasts.api.NetworkState
import com.welrafen.podcasts.api.PodcastEpisodesApiMediatorImpl
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.database.PodcastEpisodesRepository
import com.welrafen.podcasts.database.PodcastRoomDatabase
import com.welrafen.podcasts.database.PodcastShowsRepository
import com.welrafen.podcasts.modelpojo.EpisodePojoItem
import com.welrafen.podcasts.ui.base.PodcastViewModelBaseFactory
import com.welrafen.podcasts.util.PodcastUtil
import com.welrafen.podcasts.util.loadBrandAlertAndManLayerAd

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

private const val NO_OF_EPISODES_TO_BE_LISTED = 6


class PodcastEpisodeDetailsViewModel(
    private val episodesRepository: PodcastEpisodesRepository,
    private val showsRepository: PodcastShowsRepository,
    val episodeRow: PodcastEpisodeRow?
) : ViewModel() {

    /**
     * Null until setPodcastEpisode runs, so observers must attach after a local hit or a
     * successful API load.
     */
    var episodeLiveData: MutableLiveData<PodcastEpisodeRow>? = null
    var relatedEpisodes: MutableLiveData<List<PodcastEpisodeRow>> = MutableLiveData()
    var networkState: MutableLiveData<NetworkState> = MutableLiveData()
    val apiEpisode = MutableLiveData<EpisodePojoItem>()

    private var fetchEpisodesJob: Job? = null
    /**
     * Cleared by every failure so that a later success from the other request cannot replace the
     * error with LOADED; only the retry action sets it back.
     */
    var canPostLoaded = true
    /**
     * Receives each row built from a successful API response, posted only after that row has been
     * inserted.
     */
    private val _fullEpisodeLoaded = MutableLiveData<PodcastEpisodeRow?>()
    val fullEpisodeLoaded: LiveData<PodcastEpisodeRow?> = _fullEpisodeLoaded

    fun setPodcastEpisodeIfAvailable() {
        viewModelScope.launch(Dispatchers.IO) {
            // The repository lookup runs on IO; episodes not yet stored get their LiveData later
            // from getEpisodeFromAPI.
            if (episodeRow?.guid != null && episodesRepository.hasEpisode(episodeRow.guid!!)) {
                setPodcastEpisode()
            }
        }
    }

    private fun setPodcastEpisode() {
        // asLiveData collects the repository flow only while the LiveData has active observers.
        episodeLiveData = episodesRepository.getEpisodeFlow(episodeRow?.guid)?.asLiveData() as MutableLiveData<PodcastEpisodeRow>?
    }

    /**
     * Passes the view model class, both repositories from the Room database and the row to the
     * base factory.
     */
    class PodcastEpisodeDetailsViewModelFactory(context: Context, val episodeRow: PodcastEpisodeRow?) :
        PodcastViewModelBaseFactory(
            PodcastEpisodeDetailsViewModel::class.java,
            PodcastRoomDatabase.getEpisodesRepository(context),
            PodcastRoomDatabase.getShowsRepository(context),
            episodeRow as Any
        )


    /**
     * A null row starts nothing; a row without showId fetches only the episode itself.
     */
    fun refreshDataFromAPI(context: Context?) {
        episodeRow?.let {
            getEpisodeFromAPI(context, it.guid)

            if (it.showId != null) {
                getTopEpisodesOfShowAPI(context, it.showId!!)
            }
        }
    }

    fun fetchRelatedEpisodes() {
        // Cancelling the previous job leaves a single collector posting to relatedEpisodes across
        // repeated calls.
        fetchEpisodesJob?.cancel()
        fetchEpisodesJob = viewModelScope.launch(Dispatchers.IO) {
            // Reads the current value once; if the LiveData has not emitted yet, no query runs.
            episodeLiveData?.value?.apply {
                episodesRepository.getRelatedEpisodesWithAds(
                    this.showId ?: "",
                    this.guid,
                    6
                ).collect {
                    relatedEpisodes.postValue(it)
                }
            }
        }
    }

    private fun getEpisodeFromAPI(context: Context?, episodeId: String?) {

        viewModelScope.launch(Dispatchers.IO) {
            val mediator = PodcastEpisodesApiMediatorImpl(episodesRepository)

            try {

                val episodesFlow = mediator.getEpisodeById(context, episodeId)

                // A newer emission cancels the handling still running for the previous one.
                episodesFlow.collectLatest {

                    if (it.isSuccessful) {

                        it.body()?.let { body ->

                            apiEpisode.postValue(body)

                            val apiEpisode = mediator.convertApiEpisodeIntoRow(body, false)

                            episodesRepository.insert(apiEpisode)

                            _fullEpisodeLoaded.postValue(apiEpisode)

                            // Attaches the flow only if the episode was missing at launch, now
                            // that the insert has finished.
                            if (episodeLiveData == null)
                                setPodcastEpisode()

                            postNetworkLoaded()
                        }

                    } else {

                        // A non-successful response, such as an HTTP 404, posts an error carrying
                        // the retry action.
                        postNetworkFailure(context)

                    }

                }

                // The returned flow is never collected, so this handler does not run.
                episodesFlow.catch {

                    postNetworkFailure(context)

                }

            } catch (t: Throwable) {
                // Exceptions from building or collecting the flow end up here, including failures
                // of the insert.
                postNetworkFailure(context)
            }

        }

    }

    private fun getTopEpisodesOfShowAPI(context: Context?, showId: String) {

        viewModelScope.launch(Dispatchers.IO) {
            val mediator = PodcastEpisodesApiMediatorImpl(episodesRepository)

            try {

                val topEpisodesFlow = mediator.getTopEpisodesOfShow(context, showId)

                topEpisodesFlow.collectLatest {

                    if (it.isSuccessful) {
                        val body = it.body()

                        if (body != null) {
                            val list = body.episodePojoItems?.toMutableList()

                            mediator.insertEpisodesFromPojo(list)

                            postNetworkLoaded()
                        }

                    } else {
                        postNetworkFailure(context)
                    }

                }

                // The returned flow is never collected, so this handler does not run.
                topEpisodesFlow.catch {
                    postNetworkFailure(context)
                }


            } catch (t: Throwable) {
                postNetworkFailure(context)
            }

        }


    }

    /**
     * The retry lambda reuses the same context and restarts both requests through
     * refreshDataFromAPI.
     */
    private fun postNetworkFailure(context: Context?) {
        canPostLoaded = false
        networkState.postValue(NetworkState.error(
            null,
            null
        ) {
            canPostLoaded = true
            refreshDataFromAPI(context)
        })

    }

    private fun postNetworkLoaded() {
        if (canPostLoaded)
            networkState.postValue(NetworkState.LOADED)
    }

    fun handleIntentExtrasForAutPlay(intent: Intent?, completion: (Boolean) -> Unit) {
        // A missing intent or extra yields false; completion runs synchronously on the caller's
        // thread.
        val autoPlay = intent?.getBooleanExtra("is_autoPlay", false) ?: false
        completion(autoPlay)
    }

    fun requestBrandAlertAndManLayerAd(activity: FragmentActivity) {
        if (PodcastUtil.isAdsEnabled) {
            // viewModelScope runs on the main dispatcher, and the ad loads only when ads are
            // enabled and the row is non-null.
            viewModelScope.launch {
                episodeRow?.let {
                    activity.loadBrandAlertAndManLayerAd(episodeRow, null, false)
                }
            }
        }
    }

}
