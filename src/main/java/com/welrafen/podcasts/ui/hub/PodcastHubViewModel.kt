/*
 * Fetches podcast shows, hub episodes and featured episodes from the network into a Room database,
 * and builds the hub screen's item list from database flows. refreshData posts LOADING, resets the
 * canPostLoaded flag and starts three independent loaders; each one posts LOADED on success or an
 * error with a retry action on failure. getHubItemsFlow combines four database flows and rebuilds
 * the whole list whenever any of them emits. The canPostLoaded flag is shared by all loaders, so
 * after one failure, later successes cannot replace the error until the next refresh.
 */
package com.welrafen.podcasts.ui.hub

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.welrafen.podcasts.R
import com.welrafen.podcasts.api.NetworkState
import com.welrafen.podcasts.api.PodcastEpisodesApiMediatorImpl
import com.welrafen.podcasts.api.PodcastShowHubApiMediatorImpl
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.database.PodcastEpisodesRepository
import com.welrafen.podcasts.database.PodcastFeaturedEpisodesRepository
import com.welrafen.podcasts.database.PodcastRoomDatabase
import com.welrafen.podcasts.database.PodcastShowRow
import com.welrafen.podcasts.database.PodcastShowsRepository
import com.welrafen.podcasts.database.PodcastSubscriptionRepository
import com.welrafen.podcasts.modelkt.PodcastHubItem
import com.welrafen.podcasts.util.PodcastUtil
import com.welrafen.podcasts.util.Util
import com.welrafen.podcasts.util.loadBrandAlertAndManLayerAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.launch

/**
 * All three repositories wrap DAOs from the single database passed in by the factory, so the
 * loaders write to the same tables the hub flow reads.
 */
class PodcastHubViewModel(val db : PodcastRoomDatabase) : ViewModel() {

    private val episodeRepository =
        PodcastEpisodesRepository(db.podcastEpisodesDao())

    private val showRepository =
        PodcastShowsRepository(db.podcastShowsDao())

    private val subscriptionRepository =
        PodcastSubscriptionRepository(db.podcastSubscriptionDao())

    /**
     * Loader results arrive from coroutines, some on the IO dispatcher, so every update uses
     * postValue.
     */
    var networkState: MutableLiveData<NetworkState> = MutableLiveData()
    /**
     * Cleared by postNetworkFailure and set again only by refreshData; while it is false,
     * postNetworkLoaded does nothing.
     */
    var canPostLoaded = true

    fun refreshData(context: Context?) {
        // LOADING is posted and the flag is reset before any loader starts, so a failure from an
        // earlier refresh cannot block LOADED for this one.
        networkState.postValue(NetworkState.LOADING)
        canPostLoaded = true
        PodcastUtil.clearTrackingMetaData()
        updateShowDataBaseV2(context)
        updateHubEpisodes(context)
        updateFeaturedEpisodes(context)
    }

    private fun updateShowDataBaseV2(context: Context?){
        viewModelScope.launch (Dispatchers.IO){
            try {
                val repository = PodcastShowHubApiMediatorImpl(
                    showsRepository = showRepository,
                    episodesRepository = episodeRepository,
                    subscriptionRepository = subscriptionRepository
                )
                val flow = repository.getTopShows(context)

                // collectLatest cancels the handling of an older response if a newer one arrives.
                // A successful response with a null body posts neither LOADED nor a failure.
                flow.collectLatest {
                    if (it.isSuccessful) {
                        it.body()?.let { showHubPOJO ->
                            repository.insertShowsFromPojo(showHubPOJO)
                            postNetworkLoaded()
                        }
                    } else {
                        postNetworkFailure(context)
                    }
                }
                flow.catch {
                    postNetworkFailure(context)
                }
            } catch (e: Throwable) {
                postNetworkFailure(context)
            }
        }
    }

    private fun updateHubEpisodes(context: Context?){
        viewModelScope.launch (Dispatchers.IO){
            try {
                val repository = PodcastEpisodesApiMediatorImpl(episodeRepository)
                val flow = repository.getEpisodes(context)

                flow.collectLatest {
                    if (it.isSuccessful) {
                        it.body()?.let { episodeHubPOJO ->
                            val episodes = episodeHubPOJO.episodePojoItems?.map { item -> item }
                            repository.insertEpisodesFromPojo(episodes)
                            postNetworkLoaded()
                        }
                    } else {
                        postNetworkFailure(context)
                    }
                }
                flow.catch {
                    postNetworkFailure(context)
                }
            } catch (e: Throwable) {
                postNetworkFailure(context)
            }
        }
    }

    private fun updateFeaturedEpisodes(context: Context?) {
        // With a null context, the featured episodes are not refreshed, and this loader posts no
        // state at all.
        if (context != null) {
            viewModelScope.launch {
                val featuredEpisodesRepository = PodcastFeaturedEpisodesRepository(context)
                featuredEpisodesRepository.updateFeaturedEpisodes(
                    postNetworkLoaded = { postNetworkLoaded() },
                    postNetworkFailure = { postNetworkFailure(it) }
                )
            }
        }
    }

    fun getHubItemsFlow(context: Context?) : Flow<List<PodcastHubItem>> {
        // combineTransform emits nothing until each of the four flows has produced a value. After
        // that, a change in any one of them rebuilds the full list.
        return combineTransform(
            showRepository.allShows,
            episodeRepository.getAllEpisodes(),
            episodeRepository.featuredEpisodes,
            getYourShowIDs(context)
        ) { shows, episodes, featuredEpisodes, ids ->

            val hubItems = arrayListOf<PodcastHubItem>()

            addFeaturedEpisodesList(featuredEpisodes, hubItems)

            // In order to have the sort applied to your shows they have to be pulled out from the
            // All shows table.
            val yourShows = arrayListOf<PodcastShowRow>()
            // Walking the ids rather than the shows keeps the order of the ids. An id with no
            // matching show is skipped, and a repeated id adds the show twice.
            ids.forEach { showId ->
                shows.find { it.id == showId }?.let {
                    yourShows.add(it)
                }
            }

            // The order of these calls sets the screen order: featured, your shows, topic filter,
            // all shows, then latest episodes.
            addSubscriptionsList(context, yourShows, hubItems)
            // The filter row is added even when there are no shows or episodes.
            addShowTopicsFilter(hubItems)
            addShowsList(context, shows, hubItems)
            addEpisodesList(context, episodes, hubItems)

            emit(hubItems)
        }
    }

    private fun addShowsList(context: Context?, shows: List<PodcastShowRow>, hubItems: ArrayList<PodcastHubItem>) {
        if (shows.isNotEmpty()) {
            hubItems.add(PodcastHubItem.PodcastDivider(false))
            // The literal is used only when no context is available to resolve the string
            // resource.
            val allShows = context?.getString(R.string.all_shows) ?: "All Shows"
            hubItems.add(PodcastHubItem.PodcastHeaderViewAllItem(allShows))
            hubItems.add(PodcastHubItem.PodcastShowItemList(shows))
        }
    }

    private fun addShowTopicsFilter(hubItem: ArrayList<PodcastHubItem>) {
        hubItem.add(PodcastHubItem.PodcastShowTopicFilter())
    }

    private fun addFeaturedEpisodesList(featuredEpisodes: List<PodcastEpisodeRow>, hubItems: ArrayList<PodcastHubItem>) {
        if (featuredEpisodes.isNotEmpty()) {
            hubItems.add(PodcastHubItem.PodcastFeaturedItemList(featuredEpisodes))
        }
    }

    private fun addEpisodesList(context: Context?, episodes: List<PodcastEpisodeRow>, hubItems: ArrayList<PodcastHubItem>) {
        if (episodes.isNotEmpty()) {
            // Index before which the next ad goes; it starts at 1 and advances by 3.
            var adCount = 1
            hubItems.add(PodcastHubItem.PodcastDivider(true))
            val latestReleased = context?.getString(R.string.latest_releases) ?: "Latest Episodes"
            hubItems.add(PodcastHubItem.PodcastHeaderViewAllItem(latestReleased))
            val tempEpisode = Util.trimBy(episodes,6)
            if (PodcastUtil.isAdsEnabled) {
                // For six episodes, ads land before indexes 1 and 4, which gives episode, ad,
                // episode, episode, episode, ad, episode, episode.
                tempEpisode.forEachIndexed { index, podcastEpisodeRow ->
                    if (index == adCount) {
                        hubItems.add(PodcastHubItem.PodcastAdItem())
                        adCount += 3
                    }
                    hubItems.add(PodcastHubItem.PodcastEpisodeItem(podcastEpisodeRow))
                }
            } else {
                hubItems.addAll(tempEpisode.map {
                    PodcastHubItem.PodcastEpisodeItem(it)
                })
            }
        }
    }


    private fun addSubscriptionsList(context: Context?, shows: List<PodcastShowRow>, hubItems: ArrayList<PodcastHubItem>) {
        if (shows.isNotEmpty()) {
            val yourShows = context?.getString(R.string.your_shows) ?: "Your Shows"
            hubItems.add(PodcastHubItem.PodcastHeaderViewAllItem(yourShows))
            hubItems.add(PodcastHubItem.PodcastSubscriptionListItem(shows))
        }
    }

    private fun getYourShowIDs(context: Context?): Flow<List<String>> {
        // A null user id is replaced by an empty string before the subscription query.
        return subscriptionRepository.getSubscribedShowIds(PodcastUtil().getUserID(context) ?: "")
    }

    internal fun postNetworkFailure(context: Context?) {
        // Clearing the flag first means a loader that finishes after this failure cannot overwrite
        // the error with LOADED.
        canPostLoaded = false
        // The error carries a retry action that reruns the whole refresh with the same context.
        networkState.postValue(NetworkState.error(null) {
            refreshData(context)
        })
    }

    internal fun postNetworkLoaded() {
        if (canPostLoaded) {
            networkState.postValue(NetworkState.LOADED)
        }
    }

    /**
     * Launched in viewModelScope, so the request is cancelled when the view model is cleared.
     */
    fun requestBrandAlertAndManLayerAd(activity: FragmentActivity) {
        // Only request the ads when ads are enabled
        if (PodcastUtil.isAdsEnabled) {
            viewModelScope.launch {
                activity.loadBrandAlertAndManLayerAd()
            }
        }
    }

    /**
     * Builds the view model with the database from PodcastRoomDatabase.getDatabase(context). Any
     * requested class that PodcastHubViewModel cannot be assigned to throws
     * IllegalArgumentException.
     */
    class PodcastHubViewModelFactory(private val context: Context) : ViewModelProvider.Factory {

        /**
         * The cast is unchecked, but the isAssignableFrom test above guards it.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(PodcastHubViewModel::class.java)) {

                val db = PodcastRoomDatabase.getDatabase(context)
                return PodcastHubViewModel(db) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class passed instead of PodcastAllEpisodesViewModel")
        }
    }
}
