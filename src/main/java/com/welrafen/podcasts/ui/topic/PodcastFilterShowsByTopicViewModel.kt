/*
 * Holds the topic-filter grid for a podcast screen and loads shows for the chosen topic.
 * filterSelected marks one topic as selected and republishes the grid as three rows, stores the
 * topic id in companion state, then starts an IO fetch that saves the shows to the repository and
 * publishes Loading, then Loaded or Error. The selected and user specialty ids live in the
 * companion, so every instance shares them. Loaded shows carry subscription data only if
 * getSubscribedShowsByUser has already filled subscriptions before the conversion runs.
 */
package com.welrafen.podcasts.ui.topic

import android.content.Context

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.welrafen.podcasts.api.DataResource
import com.welrafen.podcasts.api.PodcastSpecialtyApiMediatorImpl
import com.welrafen.podcasts.converter.ShowPojoConverter
import com.welrafen.podcasts.database.PodcastRoomDatabase
import com.welrafen.podcasts.database.PodcastShowsRepository
import com.welrafen.podcasts.database.PodcastSubscriptionRepository
import com.welrafen.podcasts.modelkt.getPodcastFilterTopics
import com.welrafen.podcasts.modelpojo.PodcastFilterTopic
import com.welrafen.podcasts.util.PodcastUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.toList

class PodcastFilterShowsByTopicViewModel(private val userSpeciality: Int?, val db: PodcastRoomDatabase) : ViewModel() {

    private var mApiCall : ApiCall? = null

    private val showRepository = PodcastShowsRepository(db.podcastShowsDao())
    /**
     * Written by the coroutine in getSubscribedShowsByUser and read by the fetch coroutine, so
     * volatile makes the latest write visible to the other. It stays null until that load
     * finishes.
     */
    @Volatile
    var subscriptions: ArrayList<String>? = null
    /**
     * Passed with the topic id to the mediator on every fetch.
     */
    val NUMBER_OF_SHOWS_BY_SPECIALITY = 7


    /**
     * Built during construction; building it also copies a non-null userSpeciality into the
     * companion's mUserSpecialtyId.
     */
    private val _mSpecialtyTopics: MutableState<List<List<PodcastFilterTopic>>> = mutableStateOf(getChunkedList(getPodcastFilterTopicsList()))
    val mSpecialtyTopics : State<List<List<PodcastFilterTopic>>> = _mSpecialtyTopics


    private val _podcastFilterBySpecialtyShows: MutableState<UiTopicsState> =
        mutableStateOf(UiTopicsState.None)
    val podcastFilterBySpecialtyShows: State<UiTopicsState> = _podcastFilterBySpecialtyShows

    var listState : LazyListState = LazyListState()

    var job: Job? = null

    /**
     * Reads a freshly built list rather than _mSpecialtyTopics, so selections made through
     * updateFilterTopic are not seen here.
     */
    private fun getSelectedFilterTopic() : PodcastFilterTopic? {
        val podcastFilterList = getPodcastFilterTopicsList()
        return podcastFilterList.firstOrNull { it.isSelected }
    }

    /**
     * Splits the topics into rows of 13, 12 and 11. For example, 40 topics give rows of 13, 12 and
     * 11, and the last 4 are left out. With 20 topics the rows are 13, 7 and empty.
     */
    private fun getChunkedList(dummyList: List<PodcastFilterTopic>): List<List<PodcastFilterTopic>> {
        val line1 = dummyList.take(13)
        val line2 = dummyList.drop(13)
        val line3 = line2.drop(12)
        val line2Chunk = line2.take(12)
        val line3Chunk = line3.take(11)
        return listOf(line1, line2Chunk, line3Chunk)
    }

    /**
     * Builds a new list on each call from getPodcastFilterTopics, so earlier selection flags are
     * not carried over.
     */
    private fun getPodcastFilterTopicsList(): List<PodcastFilterTopic> {
        if(userSpeciality != null) {
            mUserSpecialtyId = userSpeciality
        }
        return getPodcastFilterTopics(userSpeciality)
    }

    /**
     * Returns the topics ordered by title as a mutable copy.
     */
    fun getSortedFilterTopicsList(): List<PodcastFilterTopic> {
        val filterTopicsList = getPodcastFilterTopicsList().sortedBy { it.title }
        return filterTopicsList.toMutableList()
    }

    /**
     * The id is stored before the fetch so that getSelectedSpecialtyId and retries see it. toInt
     * throws if the id string is not numeric.
     */
    fun filterSelected(context: Context, podcastFilterTopic: PodcastFilterTopic) {
        updateFilterTopic(podcastFilterTopic)
        setSelectedSpeciality(podcastFilterTopic.id.toInt())
        getShowsBySpecialty(context, podcastFilterTopic.id.toInt())
    }

    /**
     * Starts from a fresh list, sets the matching id to selected and clears any other selected
     * entry, so at most one topic is selected. If no id matches, no topic is selected.
     */
    fun updateFilterTopic(podcastFilterTopic: PodcastFilterTopic):List<PodcastFilterTopic> {
        val filterTopicsList = getPodcastFilterTopicsList()
        val updatedList = filterTopicsList.map {
            if (it.id == podcastFilterTopic.id) {
                it.copy(isSelected = true)
            } else {
                if(it.isSelected)
                    it.copy(isSelected = false)
                else
                    it
            }
        }
        _mSpecialtyTopics.value = getChunkedList(updatedList)
        return updatedList
    }

    /**
     * The default id is read from the companion when the call is made.
     */
    fun getShowsBySpecialty(context: Context, specialtyId: Int = getSelectedSpecialtyId()) {
        // Cancels a fetch that is still running, so an older result cannot overwrite the newer
        // one.
        if(_podcastFilterBySpecialtyShows.value == UiTopicsState.Loading && job?.isActive == true) {
            job?.cancel()
        }
        _podcastFilterBySpecialtyShows.value = UiTopicsState.Loading

        job = viewModelScope.launch(Dispatchers.IO) {
            val podcastSpecialtyApiMediator = PodcastSpecialtyApiMediatorImpl()
            val shows = podcastSpecialtyApiMediator.getShowsBySpecialty(
                context,
                0,
                specialtyId,
                NUMBER_OF_SHOWS_BY_SPECIALITY
            )
            // Any DataResource other than Success or Failure leaves the state at Loading. On
            // Success the rows are saved before Loaded is published.
            shows.collectLatest {
                if(it is DataResource.Success) {
                    val showPojoList = it.value
                    val showsRows = ShowPojoConverter.convertPojoToRows(showPojoList)
                    showRepository.addAll(showsRows)
                    _podcastFilterBySpecialtyShows.value = UiTopicsState.Loaded(
                        ShowPojoConverter.convertPojoToModel(
                            showPojoList,
                            subscriptions
                        )
                    )
                } else if(it is DataResource.Failure) {
                    _podcastFilterBySpecialtyShows.value = UiTopicsState.Error
                }
            }
        }
    }

    fun setUpApiCall(apiCall: ApiCall) {
        mApiCall = apiCall
    }
    /**
     * Does nothing until setUpApiCall has registered a callback.
     */
    val onRetry: () -> Unit = {
        mApiCall?.getShowsBySpecialty()
    }

    /**
     * Returns the current value at once, without waiting for the launched load, so an early call
     * returns null. If there is no user id, the load stops and subscriptions keeps its old value.
     */
    fun getSubscribedShowsByUser(context: Context): List<String>? {
        CoroutineScope(Dispatchers.IO).launch {
            val podcastRoomDb = PodcastRoomDatabase.getDatabase(context)
            val subscriptionRepository = PodcastSubscriptionRepository(podcastRoomDb.podcastSubscriptionDao())
            val userID = PodcastUtil().getUserID(context) ?: return@launch
            subscriptions =  ArrayList(subscriptionRepository.getSubscribedShowIds( userID).first())
        }
        return subscriptions
    }

    /**
     * Provides the Omniture topic values for the given filter topic
     */
    fun getTopicsOmnitureData(podcastFilterTopic : PodcastFilterTopic? = getSelectedFilterTopic()) : Map<String, String> {
        val topicsMap = mutableMapOf<String, String>()
        // With no topic, both keys map to empty strings.
        topicsMap["wapp.topicid"] = podcastFilterTopic?.id ?: ""
        topicsMap["wapp.topic"] = podcastFilterTopic?.title ?: ""
        return topicsMap
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    private suspend fun <T> Flow<List<T>>.flattenToList(): List<T> =
        flatMapConcat { it.asFlow() }.toList()

    companion object {

        // Process-wide state shared by all instances, where -1 means unset.
        private var mSelectedSpecialtyId: Int = -1
        private var mUserSpecialtyId: Int = -1

        // For example, if the selected id is -1 and the user id is 5, this returns 5. If both are
        // -1, it returns -1.
        fun getSelectedSpecialtyId(): Int {
            return if(mSelectedSpecialtyId == -1) {
                mUserSpecialtyId
            } else {
                mSelectedSpecialtyId
            }
        }

        @JvmOverloads
        fun setSelectedSpeciality(selectedSpecialtyId: Int = -1) {
            mSelectedSpecialtyId = selectedSpecialtyId
        }

        // Compares the ids as strings and returns an empty string when no topic matches.
        fun getSelectedSpecialtyName(): String {
            val specialty = getPodcastFilterTopics().find { it.id == getSelectedSpecialtyId().toString() }
            return specialty?.title ?: ""
        }

    }

    /**
     * Callback that onRetry uses to repeat a fetch.
     */
    interface ApiCall {
        fun getShowsBySpecialty()
    }

    /**
     * Creates the view model with the given specialty id and the database taken from the context.
     */
    class PodcastFilterShowsByTopicViewModelFactory (
        private val specialtyId : Int,  private val context: Context
    ) : ViewModelProvider.Factory {

        fun getSpecialtyId() : Int {
            return specialtyId
        }
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Throws for any class that this view model cannot be assigned to.
            if(!modelClass.isAssignableFrom(PodcastFilterShowsByTopicViewModel::class.java)) {
                throw IllegalArgumentException("Unknown ViewModel class passed instead of PodcastAllEpisodesViewModel");
            }
            val db = PodcastRoomDatabase.getDatabase(context)
            return PodcastFilterShowsByTopicViewModel(specialtyId, db) as T
        }
    }
}
