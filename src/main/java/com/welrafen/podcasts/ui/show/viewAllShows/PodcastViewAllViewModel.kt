/*
 * Drives a paged list of podcast shows for one topic and keeps the screen's data in a single
 * StateFlow of ScreenState that the UI observes. initPagination must run first because it creates
 * the paginator that loadNextShows uses. Each fetched page is stored through showsRepository and
 * turned into models, using the cached subscriptions list to set each show's subscribed flag.
 * Subscribe, share and open actions update the state right away, persist through the subscription
 * view model and the Room database, and send analytics tagged with the current topic.
 */
package com.welrafen.podcasts.ui.show.viewAllShows

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.welrafen.podcasts.api.AppError
import com.welrafen.podcasts.api.DataResource
import com.welrafen.podcasts.api.PodcastSpecialtyApiMediatorImpl
import com.welrafen.podcasts.converter.ShowPojoConverter
import com.welrafen.podcasts.database.PodcastRoomDatabase
import com.welrafen.podcasts.database.PodcastShowRow
import com.welrafen.podcasts.database.PodcastShowsRepository
import com.welrafen.podcasts.database.PodcastSubscriptionRepository
import com.welrafen.podcasts.modelkt.PodcastShowModel
import com.welrafen.podcasts.modelpojo.PodcastFilterTopic
import com.welrafen.podcasts.ui.base.PodcastViewModelBaseFactory
import com.welrafen.podcasts.ui.show.showDetail.PodcastShowDetailsActivity
import com.welrafen.podcasts.ui.subscribed.PodcastSubscriptionViewModel
import com.welrafen.podcasts.ui.subscribed.PodcastSubscriptionViewModelFactory
import com.welrafen.podcasts.ui.topic.PodcastFilterShowsByTopicViewModel
import com.welrafen.podcasts.util.PodcastOmnitureHelper
import com.welrafen.podcasts.util.PodcastShareUtil
import com.welrafen.podcasts.util.PodcastUtil
import com.welrafen.podcasts.util.ShareType
import com.welrafen.podcasts.util.pagination.DefaultPaginator

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PodcastViewAllViewModel(private val selectedTopic: PodcastFilterTopic,
                              private val showsRepository: PodcastShowsRepository) : ViewModel() {

    @Volatile
    var subscriptions: ArrayList<String>? = null

    private val _state = MutableStateFlow(ScreenState())
    val state: StateFlow<ScreenState> = _state.asStateFlow()
    /**
     * Any access before initPagination throws UninitializedPropertyAccessException.
     */
    lateinit var paginator: DefaultPaginator<Int, PodcastShowModel>
    /**
     * True only during the 300 ms window after a layout switch, and while true it blocks page
     * loads.
     */
    private var layoutHasChange: Boolean = false

    /**
     * Pages start at state.page, and each request waits 300 ms before asking for 25 shows of the
     * topic. The next key is always the current page plus one. Only the three listed AppError
     * types produce an error message, and any other failure sets error to null. A successful page
     * appends its items and advances the page, so page 1 with 25 items grows the list by 25 and
     * sets page to 2, while an empty page marks the end.
     */
    fun initPagination(context: Context) {
        paginator = DefaultPaginator(
            initialKey = state.value.page,
            onLoadUpdated = {
                _state.update { currentState ->
                    currentState.copy(isLoading = it)
                }
            },
            onRequest = { nextPage ->
                delay(300)
                getShowsBySpecialtyWrapper(context,nextPage,25,selectedTopic.id.toInt())
            },
            getNextKey = {
                _state.value.page + 1
            },
            onError = { throwable ->
                _state.value = _state.value.copy(
                    error = when (throwable) {
                        is AppError.NetworkUnreachable -> throwable.errorMessage
                        is AppError.Timeout -> throwable.errorMessage
                        is AppError.Parsing -> throwable.errorMessage
                        else -> null
                    }
                )
            },
            onSuccess = { items, newKey ->
                _state.update { currentState ->
                    currentState.copy(
                        shows = _state.value.shows + items,
                        page = newKey,
                        endedReached = items.isEmpty(),
                    )
                }
            }
        )
        // Loads the first page immediately, so the screen fills without waiting for a scroll.
        loadNextShows()
    }

    fun loadNextShows() = viewModelScope.launch {
        val state = _state.value
        // Skips the load while a request is running, after an empty page, or during a layout
        // switch, so repeated scroll triggers do not start duplicate requests.
        if (state.isLoading || state.endedReached|| layoutHasChange) {
            return@launch
        }
        paginator.loadNextItems()
    }

    fun onShowSelected(context: Context, show: PodcastShowModel) {
        val omniHelper = PodcastOmnitureHelper()
        // Records the action as deferred, so the analytics call is made later and not at this
        // point.
        omniHelper.markDeferredOmnitureAction("podallshows", "show",getTopicsOmnitureData())
        PodcastShowDetailsActivity.start(context,
            PodcastShowRow(
            id = show.id,
            title = show.title,
            url = show.url,
            description = show.description,
            author = show.author,
            image = show.image,
            pubDateUtc = show.pubDateUtc,
            index = show.index
        ))
    }

    /**
     * Flips the flag in state before doing any persistence, so the UI changes at once. Subscribing
     * also saves the show row, so the show exists locally alongside the subscription.
     */
    fun onSubscribedToggle(context: Context, podcastShow: PodcastShowModel){
        val podcastSubscriptionViewModel: PodcastSubscriptionViewModel =
            PodcastSubscriptionViewModelFactory(context).create(PodcastSubscriptionViewModel::class.java)
        if(podcastShow.isUserSubscribed){
            //remove from subs
            updateShowSubscriptionStatus(podcastShow.id, false)
            podcastSubscriptionViewModel.unsubscribeShow(context, podcastShow.id)
            subscriptions?.remove(podcastShow.id)
            PodcastOmnitureHelper().sendOmnitureActionCall("podallshows", "podunsub", null,getTopicsOmnitureData())
        }else{
            //add to subs
            updateShowSubscriptionStatus(podcastShow.id, true)
            PodcastShowRow(
                id = podcastShow.id,
                title = podcastShow.title,
                url = podcastShow.url,
                description = podcastShow.description,
                author = podcastShow.author,
                image = podcastShow.image,
                pubDateUtc = podcastShow.pubDateUtc,
                index = podcastShow.index,
            ).let { saveSubscribedShowToDatabase(context = context, show = it) }
            podcastSubscriptionViewModel.subscribeShow(context, podcastShow.id)
            subscriptions?.add(podcastShow.id)
            PodcastOmnitureHelper().sendOmnitureActionCall("podallshows", "podsub", null,getTopicsOmnitureData())
        }
    }


    /**
     * This method updates the subscription status in the state
     */
    private fun updateShowSubscriptionStatus(showId: String, isSubscribed: Boolean) {
        // Copies only the show whose id matches and leaves the others as they are; an unknown id
        // leaves the list unchanged.
        _state.update { currentState ->
            val updateShows = _state.value.shows.map { show ->
                if (show.id == showId) {
                    show.copy(isUserSubscribed = isSubscribed)
                } else {
                    show
                }
            }
            currentState.copy(shows = updateShows)
        }
    }

    private fun saveSubscribedShowToDatabase(context: Context,show: PodcastShowRow) {
        // A new repository is built on every call, and the insert runs on IO without the caller
        // waiting for it.
        val podcastShowRepository = PodcastShowsRepository(PodcastRoomDatabase.getDatabase(context).podcastShowsDao())
        viewModelScope.launch(Dispatchers.IO) { podcastShowRepository.insert(show) }
    }

    fun onShare(context: Context, podcastShow: PodcastShowModel){
        PodcastShareUtil.shared(context).sharePodcast(ShareType.Show, podcastShow.id)
        PodcastOmnitureHelper().sendOmnitureActionCall("podallshows", "podshare", null,getTopicsOmnitureData())
    }

    /**
     * Returns the field as it stands when the coroutine is launched, so the list read here lands
     * in subscriptions only for later readers. Without a user ID the field is left untouched.
     */
    fun getSubscribedShowsByUser(context: Context): List<String>? {
        CoroutineScope(Dispatchers.IO).launch {
            val podcastSubscriptionRepository = PodcastSubscriptionRepository(PodcastRoomDatabase.getDatabase(context).podcastSubscriptionDao())
            val userID = PodcastUtil().getUserID(context = context) ?: return@launch

            val subscriptionsFlow = podcastSubscriptionRepository.getSubscribedShowIds(userID)
            subscriptions = ArrayList(subscriptionsFlow.first())
        }
        return subscriptions
    }

    fun updateSubscriptionStatus(context: Context) {
        viewModelScope.launch {
            // Waits 100 ms before reading the subscribed ids.
            delay(100)
            val updatedSubscriptions = withContext(Dispatchers.IO) {
                val podcastSubscriptionRepository = PodcastSubscriptionRepository(
                    PodcastRoomDatabase.getDatabase(context).podcastSubscriptionDao()
                )
                // With no user ID the list is empty, which clears the subscribed flag on every
                // show.
                val userID = PodcastUtil().getUserID(context = context) ?: return@withContext ArrayList<String>()

                val subscriptionsFlow = podcastSubscriptionRepository.getSubscribedShowIds(userID)
                ArrayList(subscriptionsFlow.first())
            }

            // State and the cached list are replaced only if some flag differs. For example, shows
            // A (subscribed) and B (not) with stored ids [B] become A false and B true, so
            // isChanged is set.
            var isChanged = false
            val updatedShows = _state.value.shows.map { show ->
                val isSubscribed = updatedSubscriptions.contains(show.id)
                if (show.isUserSubscribed != isSubscribed) {
                    isChanged = true
                    show.copy(isUserSubscribed = isSubscribed)
                } else {
                    show
                }
            }

            if (isChanged) {
                _state.value = _state.value.copy(shows = updatedShows)
                subscriptions = updatedSubscriptions
            }
        }
    }

    fun updateState(update: (ScreenState) -> ScreenState) {
        // Replaces the whole state with the lambda's result as a plain read followed by a write,
        // unlike the update calls elsewhere.
        _state.value = update(_state.value)
    }

    fun getTopicsOmnitureData(): Map<String, String> = buildMap {
        // The topic id and name come from PodcastFilterShowsByTopicViewModel, not from
        // selectedTopic.
        put("wapp.topicid",PodcastFilterShowsByTopicViewModel.getSelectedSpecialtyId().toString())
        put("wapp.topic",PodcastFilterShowsByTopicViewModel.getSelectedSpecialtyName().toString())
    }

    private suspend fun getShowsBySpecialtyWrapper(context: Context, page: Int, count: Int,specialtyId: Int): Flow<DataResource<List<PodcastShowModel>>> {
        val podcastSpecialtyApiMediatorImpl: PodcastSpecialtyApiMediatorImpl = PodcastSpecialtyApiMediatorImpl()
        val results = podcastSpecialtyApiMediatorImpl.getShowsBySpecialty(context, page,specialtyId, count)
        // Loading and Failure pass through unchanged. Success first stores the rows and then
        // builds models flagged against the subscriptions as they are at that emission.
        return results.map { dataResults ->
            when (dataResults) {
                is DataResource.Loading -> DataResource.Loading
                is DataResource.Success -> {
                    val rows = ShowPojoConverter.convertPojoToRows(dataResults.value)
                    showsRepository.addAll(rows)
                    val model = ShowPojoConverter.convertPojoToModel(dataResults.value, subscriptions)
                    DataResource.Success(model)
                }
                is DataResource.Failure ->  DataResource.Failure(dataResults.error)
            }
        }
    }

    fun onLayoutChange(gridLayoutType: GridLayoutType): Job = viewModelScope.launch {
        layoutHasChange = true
        // Stores the opposite of the type passed in, so passing VERTICAL switches to HORIZONTAL
        // and any other value switches to VERTICAL.
        _state.value = _state.value.copy(layoutType = if(gridLayoutType == GridLayoutType.VERTICAL) GridLayoutType.HORIZONTAL else GridLayoutType.VERTICAL)
        // The flag set above clears after 300 ms, which keeps the layout change from triggering
        // page loads.
        delay(300)
        layoutHasChange = false
    }

    /**
     * Passes the topic and the repository to the base factory in the same order as the view
     * model's constructor parameters.
     */
    class PodcastViewAllViewModelFactory(private val selectedTopic: PodcastFilterTopic?, private val showsRepository: PodcastShowsRepository) :
        PodcastViewModelBaseFactory(PodcastViewAllViewModel::class.java, *arrayOf(selectedTopic as Any,showsRepository))
}
