/*
 * Holds the bucket search screen's state as one immutable SearchUiState in a StateFlow and is the
 * one place that changes it. The SearchQueryCoordinator, RecentlyViewedRepository and
 * UserInteractionHandler receive this object as their state updater. They call the override
 * methods below, each of which replaces the state with a copy through update. Screen events arrive
 * through the public methods, most of which only forward to one of those helpers. Query changes
 * decide between running the searches and showing the recently viewed list. Calculator items to
 * open travel out on the events flow for the screen to act on.
 */
package com.raltelor.android.search.ui.viewmodel

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.Constants
import com.raltelor.android.activity.search.SearchMode
import com.raltelor.android.activity.search.model.CRData
import com.raltelor.android.parser.model.Article
import com.raltelor.android.search.data.SearchRepository
import com.raltelor.android.search.data.SearchResultMerger
import com.raltelor.android.search.data.recentlyviewed.RecentlyViewedItem
import com.raltelor.android.search.data.recentlyviewed.RecentlyViewedRepository
import com.raltelor.android.search.ui.analytics.SearchAnalyticsHandler
import com.raltelor.android.search.ui.event.BucketSearchEvent
import com.raltelor.android.search.ui.handler.AISearchHandler
import com.raltelor.android.search.ui.handler.SearchQueryCoordinator
import com.raltelor.android.search.ui.handler.UserInteractionHandler
import com.raltelor.android.search.ui.state.BucketSearchRecentlyViewedState
import com.raltelor.android.search.ui.state.BucketSearchResultState
import com.raltelor.android.search.ui.state.SearchUiState
import com.welrafen.qxcalculator.LaunchQxCallback
import com.welrafen.qxcalculator.model.db.DBContentItem
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import wbmd.mobile.eed.core.DriverActionOutput

/**
 * The bucket search screen's state holder, written from its callers (RaltelorSearchActivity,
 * BucketSearchScreen): it keeps [uiState], applies the handlers' updates ([SearchStateUpdater]) and
 * hands the screen's events to the query coordinator, the recently viewed store and the interaction
 * handlers.
 */
class BucketSearchViewModel(application: Application) : AndroidViewModel(application), SearchStateUpdater,
    LaunchQxCallback {

    /**
     * Every change goes through update, which retries its copy lambda when writes race, so helpers
     * calling from different coroutines do not overwrite each other's fields.
     */
    private val _uiState = MutableStateFlow(SearchUiState())
    val uiState: StateFlow<SearchUiState> = _uiState

    /**
     * The calculator SDK calls back through [LaunchQxCallback] with an item to open (OpenQxItem), which the
     * screen hands to [onQxItemClicked] with its activity.
     */
    private val _events = MutableSharedFlow<BucketSearchEvent>()
    val events: SharedFlow<BucketSearchEvent> = _events

    /** The pvid of the screen's last page view; the recently viewed ad slot sends it. */
    private var pvid = ""
    /**
     * True until the first page view is sent, so only the first sendOmniturePageView after
     * creation reports a fresh entry.
     */
    private var isFreshEntry = true

    /**
     * The helpers get the read-only uiState to read and this object to write, and they launch in
     * viewModelScope, which ends with the view model.
     */
    private val searchQueryCoordinator = SearchQueryCoordinator(SearchRepository(application), viewModelScope, uiState, this)
    private val recentlyViewedRepository =
        RecentlyViewedRepository(application, viewModelScope, uiState, this) { recentlyViewedAdPvid() }
    private val userInteractionHandler = UserInteractionHandler(this, viewModelScope, uiState, recentlyViewedRepository)
    private val aiSearchHandler = AISearchHandler()

    /** The mode the opening screen asked for ("com.raltelor.android.EXTRA_MODE", reference by default). */
    fun onActivityCreate(intent: Intent?) {
        // A missing intent or extra falls back to Constants.SEARCH_REFERENCE before
        // SearchMode.fromId maps the id.
        val mode = SearchMode.fromId(intent?.getIntExtra(EXTRA_MODE, Constants.SEARCH_REFERENCE) ?: Constants.SEARCH_REFERENCE)
        _uiState.update { it.copy(searchMode = mode) }
    }

    /**
     * A blank query stops the searches and shows the recently viewed list, as on opening (the prompt when
     * it is empty); any other starts the searches (a submitted one at once).
     */
    fun onQueryChange(context: Context, newQuery: String, isSubmitted: Boolean = false) {
        if (isSubmitted) {
            SearchAnalyticsHandler.trackSearchQuerySubmit(context)
        } else if (uiState.value.query.isEmpty() && newQuery.trim().length == 1) {
            SearchAnalyticsHandler.trackUserTyping(context)
        }
        // The query is stored, and the external driver flag set again, before the blank check, so
        // a cleared field also updates the state.
        updateQueryWithDriver(newQuery)
        // isBlank, so a query of only spaces is treated like an empty one.
        if (newQuery.isBlank()) {
            searchQueryCoordinator.cancelSearches()
            updateSearchResults(BucketSearchResultState.EmptyResultBucket(EMPTY_QUERY_MESSAGE))
            loadRecentlyViewed()
            return
        }
        // Leaves the recently viewed list before searching, so the results take its place.
        updateIsViewingRecentlyViewed(false)
        searchQueryCoordinator.onQueryChange(context, newQuery, isSubmitted)
    }

    fun sendOmniturePageView(context: Context) {
        // Each page view gets a new pvid. isFreshEntry is cleared after the call, so it is true
        // only for the first one.
        pvid = RaltelorOmnitureHelper().generatePVID()
        userInteractionHandler.onSearchPageView(context, false, pvid, isFreshEntry)
        isFreshEntry = false
    }

    fun recentlyViewedAdPvid(): String = pvid

    fun loadRecentlyViewed() = recentlyViewedRepository.loadRecentlyViewed()

    fun clearRecentlyViewed() = recentlyViewedRepository.clearRecentlyViewed()

    fun toggleClearRecentlyViewedVisibility(show: Boolean) = recentlyViewedRepository.toggleClearRecentlyViewedVisibility(show)

    fun onRecentlyViewedItemClick(item: RecentlyViewedItem, context: Context) =
        userInteractionHandler.onRecentlyViewedItemClick(context, item)

    fun onViewAllClick(context: Context, contentType: Int, scrollPosition: Int) =
        searchQueryCoordinator.onViewAllClick(context, contentType, scrollPosition)

    fun loadNextPage() = searchQueryCoordinator.loadNextPage()

    fun onBackToAllResults(context: Context) = searchQueryCoordinator.onBackToAllResults(context)

    fun onExternalSearchClick(context: Context) = searchQueryCoordinator.onExternalSearchClick(context)

    fun onSuggestionClick(context: Context, keyword: String, position: Int) =
        searchQueryCoordinator.onSuggestionSearch(context, keyword, position)

    /**
     * The original query the user chose to search instead is sent as a suggestion at position 0.
     */
    fun onSearchInsteadClick(context: Context, originalQuery: String) =
        searchQueryCoordinator.onSuggestionSearch(context, originalQuery, 0)

    fun onReferenceClicked(context: Context, index: Int, reference: CRData, isFromViewAllScreen: Boolean = false) =
        userInteractionHandler.onReferenceClicked(context, reference, index, isFromViewAllScreen)

    fun onArticleClicked(context: Context, article: Article, type: String, index: Int, isFromViewAllScreen: Boolean = false) =
        userInteractionHandler.onArticleClicked(context, article, type, index, isFromViewAllScreen)

    fun onAIToolBarButtonClick(activity: FragmentActivity) = aiSearchHandler.onAIToolBarButtonClick(activity)

    fun onEEDComponentClicked(activity: FragmentActivity, action: DriverActionOutput) =
        userInteractionHandler.onEEDComponentClicked(activity, action)

    fun onQxItemClicked(activity: FragmentActivity, contentItem: DBContentItem, bundle: Bundle) =
        userInteractionHandler.onQxItemClicked(activity, contentItem, bundle)

    override fun openQxItem(contentItem: DBContentItem, bundle: Bundle) {
        // emit suspends, so it runs in a coroutine. The flow has no replay, so an event emitted
        // while nothing collects is lost.
        viewModelScope.launch { _events.emit(BucketSearchEvent.OpenQxItem(contentItem, bundle)) }
    }

    override fun onCleared() {
        // Only the coordinator and the recently viewed repository are cleaned up here.
        searchQueryCoordinator.cleanup()
        recentlyViewedRepository.cleanup()
    }

    // ---- SearchStateUpdater

    override fun updateQueryWithDriver(newQuery: String) =
        _uiState.update { it.copy(query = newQuery, shouldShowExternalDriver = true) }

    override fun updateQueryAndSuggestionType(query: String, suggestionType: Int) =
        _uiState.update { it.copy(query = query, searchSuggestionType = suggestionType) }

    /** Reference results join the bucket's rows (SearchResultMerger); news and education replace theirs. */
    override fun mergeSearchResultsForMode(mode: SearchMode, newResults: List<Any>) = _uiState.update { state ->
        val success = state.searchState as? BucketSearchResultState.Success ?: BucketSearchResultState.Success()
        // When the current search state is not Success (for example empty or an error), merging
        // starts from an empty Success, so the first batch of any mode replaces that state.
        // filterIsInstance drops items of the wrong type.
        state.copy(
            searchState = when (mode) {
                // Reference results are merged with the rows already shown rather than replacing
                // them, and the merge gets the current shouldShowExternalDriver flag.
                SearchMode.SEARCH_REFERENCE -> success.copy(
                    drugsAndDiseases = SearchResultMerger.mergeLocalAndExternalResults(
                        success.drugsAndDiseases, newResults.filterIsInstance<CRData>(), state.shouldShowExternalDriver
                    )
                )
                // News and education take the new list whole, so the earlier rows of that bucket
                // are discarded.
                SearchMode.SEARCH_NEWS -> success.copy(news = newResults.filterIsInstance<Article>())
                SearchMode.SEARCH_EDUCATION -> success.copy(education = newResults.filterIsInstance<Article>())
            }
        )
    }

    /**
     * Each mode has its own flag, so all three searches can show as loading at once.
     */
    override fun updateLoadingState(mode: SearchMode, isLoading: Boolean) = _uiState.update {
        when (mode) {
            SearchMode.SEARCH_REFERENCE -> it.copy(isReferenceLoading = isLoading)
            SearchMode.SEARCH_NEWS -> it.copy(isNewsLoading = isLoading)
            SearchMode.SEARCH_EDUCATION -> it.copy(isEducationLoading = isLoading)
        }
    }

    override fun updateSearchResults(state: BucketSearchResultState) = _uiState.update { it.copy(searchState = state) }

    override fun updateRecentlyViewedState(state: BucketSearchRecentlyViewedState) =
        _uiState.update { it.copy(recentlyViewedState = state) }

    /** A list loaded after the user typed again stays hidden behind the results (it shows on the empty screen only). */
    override fun updateRecentlyViewedAndViewing(state: BucketSearchRecentlyViewedState, isViewingRecentlyViewed: Boolean) =
        _uiState.update { it.copy(recentlyViewedState = state, isViewingRecentlyViewed = isViewingRecentlyViewed && it.query.isBlank()) }

    override fun updateIsViewingRecentlyViewed(value: Boolean) = _uiState.update { it.copy(isViewingRecentlyViewed = value) }

    override fun setViewingAllAndContentType(isViewingAll: Boolean, contentType: Int) =
        _uiState.update { it.copy(isViewingAll = isViewingAll, currentContentType = contentType) }

    override fun disableExternalSearchDriver() = _uiState.update { state ->
        val success = state.searchState as? BucketSearchResultState.Success
        // Without a Success state, only the flag is turned off and the search state is kept. With
        // one, the external driver rows are also removed from drugsAndDiseases.
        state.copy(
            shouldShowExternalDriver = false,
            searchState = success?.copy(drugsAndDiseases = success.drugsAndDiseases.filterNot { it.isExternalSearchDriver })
                ?: state.searchState
        )
    }

    /**
     * Unlike disableExternalSearchDriver, the caller supplies the whole new search state.
     */
    override fun disableExternalDriver(newSearchState: BucketSearchResultState) =
        _uiState.update { it.copy(shouldShowExternalDriver = false, searchState = newSearchState) }

    override fun updateScrollPosition(position: Int) = _uiState.update { it.copy(scrollPosition = position) }

    private companion object {
        const val EXTRA_MODE = "com.raltelor.android.EXTRA_MODE"
        /**
         * The message of the empty bucket shown whenever the query is blank.
         */
        const val EMPTY_QUERY_MESSAGE = "Enter query and tap Search below"
    }
}
