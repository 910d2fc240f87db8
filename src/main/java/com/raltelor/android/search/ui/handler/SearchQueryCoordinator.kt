package com.raltelor.android.search.ui.handler

import android.content.Context
import android.util.Log
import com.raltelor.android.activity.search.SearchMode
import com.raltelor.android.activity.search.model.CRData
import com.raltelor.android.activity.search.model.SearchSuggestionMsg
import com.raltelor.android.parser.model.Article
import com.raltelor.android.search.data.ExternalSearchOutcome
import com.raltelor.android.search.data.SearchRepository
import com.raltelor.android.search.data.SearchResultMerger
import com.raltelor.android.search.ui.analytics.SearchAnalyticsHandler
import com.raltelor.android.search.ui.state.BucketSearchResultState
import com.raltelor.android.search.ui.state.SearchUiState
import com.raltelor.android.search.ui.util.searchModeFromContentType
import com.raltelor.android.search.ui.viewmodel.SearchStateUpdater
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONObject

/**
 * Coordinates the local search, the debounced external search over three modes and the autocorrect
 * retry. It shares one query in uiState, and results whose query no longer matches it are dropped.
 */
class SearchQueryCoordinator(
    private val repository: SearchRepository,
    private val viewModelScope: CoroutineScope,
    private val uiState: StateFlow<SearchUiState>,
    private val stateUpdater: SearchStateUpdater
) {

    companion object {
        private const val TAG = "SearchQueryCoordinator"
        private const val DEBOUNCE_DELAY_MS = 1000L
    }

    /**
     * Each job is cancelled before it is replaced, so at most one of each kind is tracked at a
     * time.
     */
    private var localSearchJob: Job? = null
    private var searchJob: Job? = null
    private var externalSearchJob: Job? = null

    // Tracks the autocorrected query determined from the spellcheck response.
    // Published to the autocorrect retry through autocorrectDetermined.
    @Volatile
    private var autocorrectedQuery: String? = null

    // Completed by runExternalSearchBody (SEARCH_REFERENCE) once spellcheck is
    // processed — regardless of completion, error, or cancellation.
    // The autocorrect retry coroutine awaits this before fetching alternate results.
    private var autocorrectDetermined = CompletableDeferred<String?>()

    /**
     * Handles query text changes with debouncing and immediate search on submit.
     * Coordinates both external and local searches concurrently with filtered results display.
     */
    fun onQueryChange(context: Context, newQuery: String, isSubmitted: Boolean) {
        // Local filtering starts at once on every keystroke. Only the external search is
        // debounced, and cancelling searchJob drops the pending delay.
        viewModelScope.launch {
            searchJob?.cancel()
            localSearchJob?.cancel()
            localSearchJob = launch { performLocalSearch(newQuery) }
            searchJob = launch {
                // Typing waits for a pause before the full search; a submit searches right away
                if (!isSubmitted) delay(DEBOUNCE_DELAY_MS)
                performSearch()
            }
        }
    }

    /**
     * Stores the list scroll position so it can be restored when leaving view-all.
     */
    private fun saveScrollPosition(position: Int) {
        stateUpdater.updateScrollPosition(position)
    }

    /**
     * Handles View All button click for specific content type.
     * First checks cache, only makes API call if data is not cached.
     */
    fun onViewAllClick(context: Context, contentType: Int, currentScrollPosition: Int) {
        val query = uiState.value.query
        SearchAnalyticsHandler.trackViewAllClick(context, contentType, query)

        // True when the requested content type differs from the current one. In that case
        // pagination is cleared and the cache lookup below is skipped.
        val wasViewingAll = uiState.value.currentContentType != contentType
        // Save scroll position before switching to view-all
        saveScrollPosition(currentScrollPosition)

        stateUpdater.setViewingAllAndContentType(true, contentType)

        val searchMode = searchModeFromContentType(contentType)
        if (wasViewingAll) {
            repository.clearPagination(query, searchMode)
        }
        val resultFlow = repository.getOrCreatePaginatedFlow(query, searchMode)

        // Try to serve from cache skip API if cache hit
        if (!wasViewingAll) {
            repository.getCachedResults(query, searchMode)?.let { results ->
                val filtered =
                    if (searchMode == SearchMode.SEARCH_REFERENCE && !uiState.value.shouldShowExternalDriver) {
                        results.filterIsInstance<CRData>()
                            .filter { !it.isExternalSearchDriver }
                    } else {
                        results
                    }
                // Display page size. It is independent of the 50 items requested per API page.
                val pageSize = 20
                resultFlow.value = filtered.take(pageSize)
                updateFromCache(
                    mapOf(searchMode to resultFlow.value)
                )
                return
            }
        }

        // Starts a fresh fetch from page 0 when no cached results could be shown.
        repository.resetPages()
        performExternalSearch(searchMode)
    }

    /**
     * Loads the next page for paginated results.
     * First serves from in-memory cache (cachedResults), then fetches from API
     * only when all cached items are exhausted.
     */
    fun loadNextPage() {
        val query = uiState.value.query
        val searchMode = searchModeFromContentType(uiState.value.currentContentType)
        val resultFlow = repository.getPaginatedFlow(query, searchMode) ?: return
        val loadedCount = resultFlow.value.size
        val pageSize = 20

        val filterResults: (List<Any>) -> List<Any> = { results ->
            if (searchMode == SearchMode.SEARCH_REFERENCE && !uiState.value.shouldShowExternalDriver) {
                results.filterIsInstance<CRData>().filter { !it.isExternalSearchDriver }
            } else {
                results
            }
        }
        val cachedResults = repository.getCachedResults(query, searchMode)?.let(filterResults)

        if (cachedResults != null) {
            // Example: 20 items shown and 45 cached gives items 20 to 39. With 45 shown, the batch
            // is empty and the API is asked for the next page.
            val nextBatch = cachedResults.drop(loadedCount).take(pageSize)
            if (nextBatch.isNotEmpty()) {
                resultFlow.value = resultFlow.value + nextBatch
                updateCurrentResults(resultFlow.value, searchMode)
                return
            }
        }

        // Cache exhausted — fetch from API
        performExternalSearch(searchMode, repository.getCurrentPage(query, searchMode) + 1)
    }

    /**
     * Handles reset back to showing results by content type (CR, News, Education)
     */
    fun onBackToAllResults(context: Context) {
        val query = uiState.value.query
        SearchAnalyticsHandler.trackBackToAllResultsClick(context, query)

        stateUpdater.setViewingAllAndContentType(false, uiState.value.currentContentType)

        // Restores every mode that still has a cache entry for the current query. Modes without
        // one keep their current slice.
        val cachedByMode = SearchMode.entries
            .mapNotNull { mode -> repository.getCachedResults(query, mode)?.let { mode to it } }
            .toMap()
        if (cachedByMode.isNotEmpty()) {
            updateFromCache(cachedByMode)
        }
    }

    /**
     * Performs local filter search based on current search mode.
     */
    private suspend fun performLocalSearch(query: String) {
        try {
            val searchResults = withContext(Dispatchers.IO) {
                repository.searchLocal(query, uiState.value.searchMode)
            }
            withContext(Dispatchers.Main) {
                handleLocalSearchResults(searchResults.toMutableList())
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                stateUpdater.updateSearchResults(BucketSearchResultState.Error(e.message ?: "Local search failed"))
            }
        }
    }

    /**
     * Processes local search results, adding the external search driver when needed,
     * and respects view mode limits.
     */
    private fun handleLocalSearchResults(searchResults: MutableList<CRData>) {
        // Launched as a child of localSearchJob, so cancelling that job also stops this update.
        val parentScope = localSearchJob?.let { CoroutineScope(viewModelScope.coroutineContext + it) } ?: viewModelScope
        parentScope.launch(Dispatchers.Default) {

            // Add external search driver if query is not blank and driver should be shown
            if (uiState.value.query.isNotBlank() && uiState.value.shouldShowExternalDriver) {
                // The driver row goes after the local results, so the preview limit of 6 can cut
                // it off.
                searchResults.add(
                    CRData().apply {
                        isExternalSearchDriver = true
                        title = uiState.value.query
                    }
                )
            }

            val current = uiState.value.searchState
            // Keeps the existing news and education slices and replaces only drugsAndDiseases.
            val updatedState = if (current is BucketSearchResultState.Success)
                current.copy(
                    drugsAndDiseases = searchResults.take(
                        if (!uiState.value.isViewingAll) 6 else Int.MAX_VALUE
                    )
                )
            else
                BucketSearchResultState.Success(
                    searchResults.take(
                        if (!uiState.value.isViewingAll) 6 else Int.MAX_VALUE
                    ),
                    emptyList(),
                    emptyList()
                )

            withContext(Dispatchers.Main) {
                stateUpdater.updateSearchResults(updatedState)
            }
        }
    }

    /**
     * Performs the full external search for reference, news and education in parallel.
     * Cancels any previous search before launching.
     */
    private fun performSearch() {
        // Pages, the autocorrect value and its deferred are reset before any mode is launched, so
        // retries from the previous query cannot see the new query's state.
        repository.resetPages()
        autocorrectedQuery = null
        autocorrectDetermined = CompletableDeferred()
        // Cancel any in-flight search from a previous query so stale responses cannot
        // overwrite results for the new query.
        externalSearchJob?.cancel()
        // The three modes run as children of one job, so one cancel stops them all. Retries are
        // launched on viewModelScope and are not cancelled with it.
        externalSearchJob = viewModelScope.launch {
            launch(Dispatchers.IO) { runExternalSearchBody(SearchMode.SEARCH_REFERENCE, isConcurrent = true) }
            launch(Dispatchers.IO) { runExternalSearchBody(SearchMode.SEARCH_NEWS, isConcurrent = true) }
            launch(Dispatchers.IO) { runExternalSearchBody(SearchMode.SEARCH_EDUCATION, isConcurrent = true) }
        }
    }

    private fun performExternalSearch(
        searchMode: SearchMode,
        page: Int = 0,
    ) {
        // Not tracked in a job field. Stale output is discarded only by the query checks in
        // runExternalSearchBody.
        viewModelScope.launch(Dispatchers.IO) { runExternalSearchBody(searchMode, page, false) }
    }

    private suspend fun runExternalSearchBody(
        searchMode: SearchMode,
        page: Int = 0,
        isConcurrent: Boolean = false,
    ) {
        stateUpdater.updateLoadingState(searchMode, true)

        // Captured once so later comparisons with uiState detect that the user typed a new query
        // mid-fetch.
        val query = uiState.value.query // Capture query outside try for autocorrect retry
        val determined = autocorrectDetermined

        try {
            // For load-more (page > 0): start with previously loaded items from cache
            val results = mutableListOf<Any>()
            if (page > 0) {
                // For load-more, results start from the cached list so the cache keeps holding
                // everything loaded so far.
                repository.getCachedResults(query, searchMode)?.let { results.addAll(it) }
            }

            var currentPage = page
            var response = repository.fetchExternalPage(searchMode, query, page, 50)

            while (true) {
                if (response is ExternalSearchOutcome.NoInternet) {
                    // NoInternet replaces the whole bucket state with an error, not just this
                    // mode. The finally block still clears loading.
                    stateUpdater.updateSearchResults(BucketSearchResultState.Error("No internet connection"))
                    return
                }
                // Any other outcome without a response body ends the search without touching results
                val responseJson = (response as? ExternalSearchOutcome.Success)?.json ?: return
                val items = buildParsedResults(responseJson, searchMode)
                results.addAll(items)
                if (query != uiState.value.query) return

                // In preview, the UI updates mid-loop only once 6 items exist. Smaller sets are
                // published after the loop.
                if (!uiState.value.isViewingAll && results.size >= 6) {
                    updateCurrentResults(results.take(6), searchMode)
                } else if (uiState.value.isViewingAll) {
                    repository.getOrCreatePaginatedFlow(query, searchMode).value = results
                    updateCurrentResults(results, searchMode)
                }

                val nextPage = currentPage + 1
                // Paging continues only in view-all and only after a full page of 50. A short
                // page, including an empty one from a parse failure, ends the loop.
                if (items.count { !(it is CRData && it.searchSuggestionMsg != null) } != 50 || !uiState.value.isViewingAll) {
                    repository.setCurrentPage(query, searchMode, currentPage)
                    break
                }

                response = repository.fetchExternalPage(searchMode, query, nextPage, 50)
                currentPage = nextPage
            }

            // The full list is cached even in preview, so view-all and load-more can serve from
            // it.
            repository.cacheResults(query, searchMode, results)
            if (query != uiState.value.query) return

            if (uiState.value.isViewingAll) {
                updateCurrentResults(results, searchMode)
            } else {
                updateCurrentResults(results.take(6), searchMode)
            }

            // Completed before any retry is launched, so the retries of all three modes wait for
            // the same decision.
            if (searchMode == SearchMode.SEARCH_REFERENCE && !determined.isCompleted) {
                determined.complete(autocorrectedQuery)
            }

            if (isConcurrent && (searchMode == SearchMode.SEARCH_REFERENCE ||
                        searchMode == SearchMode.SEARCH_NEWS ||
                        searchMode == SearchMode.SEARCH_EDUCATION)
            ) {
                // Launched outside externalSearchJob. It outlives cancellation and relies on the
                // query checks below.
                viewModelScope.launch(
                    Dispatchers.IO + CoroutineName("AutocorrectRetry_$searchMode")
                ) {
                    // Wait until the reference search has decided on an autocorrected query
                    val correctedQuery = determined.await()
                    if (correctedQuery.isNullOrEmpty() || correctedQuery == uiState.value.query) return@launch
                    // After the check above, this returns only when the user's query changed since
                    // this search began.
                    if (correctedQuery != uiState.value.query && uiState.value.query != query) return@launch
                    try {
                        val retryResponse = repository.fetchExternalPage(searchMode, correctedQuery, 0, 50)
                        val retryResponseJson = when (retryResponse) {
                            is ExternalSearchOutcome.Success -> retryResponse.json
                            else -> null
                        }
                        val retryItems = buildParsedResults(retryResponseJson, searchMode)

                        // Retry results replace the originals only when they contain more items.
                        if (retryItems.size > results.size) {
                            // Re-add the spellcheck suggestion msg since retry results
                            // replace items; otherwise the "Did you mean" banner disappears.
                            val suggestionMsg = if (searchMode == SearchMode.SEARCH_REFERENCE) {
                                results.firstOrNull {
                                    it is CRData && it.searchSuggestionMsg != null
                                }
                            } else {
                                null
                            }
                            val finalItems = if (suggestionMsg != null) {
                                // The suggestion row from the original response stays at the
                                // front, and any suggestion row in the retry results is dropped.
                                listOf(suggestionMsg) + retryItems.filter {
                                    !(it is CRData && it.searchSuggestionMsg != null)
                                }
                            } else {
                                retryItems
                            }

                            val merged = if (uiState.value.isViewingAll) finalItems else finalItems.take(6)

                            // Cached under the typed query, which view-all and load-more look up.
                            repository.cacheResults(query, searchMode, finalItems)
                            updateCurrentResults(merged, searchMode)
                        }
                    } catch (_: Exception) {
                        // Silently ignore retry errors
                    }
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            stateUpdater.updateSearchResults(BucketSearchResultState.Error(e.message ?: "Search failed"))
        } finally {
            if (searchMode == SearchMode.SEARCH_REFERENCE && !determined.isCompleted) {
                determined.complete(autocorrectedQuery)
            }
            stateUpdater.updateLoadingState(searchMode, false)
        }
    }

    /**
     * Builds a result list from a JSON response for the given search mode,
     * prepending a spell suggestion entry when one is present.
     */
    private fun buildParsedResults(response: JSONObject?, searchMode: SearchMode): List<Any> {
        // A null response, such as a failed retry, yields no items.
        if (response == null) return emptyList()
        return try {
            val items: List<Any> = when (searchMode) {
                SearchMode.SEARCH_REFERENCE ->
                    repository.parseReferenceItems(response)
                else -> repository.parseArticleItems(response)
            }

            if (searchMode == SearchMode.SEARCH_REFERENCE) {
                val spellCheckMsg = processSpellcheckResponse(response, items.filterIsInstance<CRData>())
                if (spellCheckMsg != null) {
                    val msgData = CRData().apply { searchSuggestionMsg = spellCheckMsg }
                    // The suggestion row is always first, ahead of the parsed items.
                    return listOf<Any>(msgData) + items
                }
            }
            items
        } catch (e: Exception) {
            // A parse error yields an empty list, which the caller treats as a short page.
            Log.e(TAG, "buildParsedResults failed for mode=$searchMode", e)
            emptyList()
        }
    }

    /**
     * Merges newly fetched results for the given mode into the relevant state slice for the UI layer.
     */
    private fun updateCurrentResults(newResults: List<Any>, searchMode: SearchMode) {
        stateUpdater.mergeSearchResultsForMode(searchMode, newResults)
    }

    /**
     * Updates current results from cached data. Re-applies filtering and limits.
     */
    private fun updateFromCache(cachedResults: Map<SearchMode, List<Any>>) {
        viewModelScope.launch(Dispatchers.Default) {
            // An empty Success is the starting point when no success state exists yet.
            val state = uiState.value.searchState as? BucketSearchResultState.Success
                ?: BucketSearchResultState.Success()

            val local = state.drugsAndDiseases

            // Rebuild drugsAndDiseases with current driver state
            val cachedRefItems = cachedResults[SearchMode.SEARCH_REFERENCE]
                ?.filterIsInstance<CRData>() ?: emptyList()
            val merged = SearchResultMerger.mergeLocalAndExternalResults(
                local, cachedRefItems, uiState.value.shouldShowExternalDriver
            )
            val filtered = if (!uiState.value.shouldShowExternalDriver) {
                merged.filter { !it.isExternalSearchDriver }
            } else merged

            // Preview shows at most 6 per section, and view-all shows everything cached.
            val newRefResults = filtered.take(if (uiState.value.isViewingAll) Int.MAX_VALUE else 6)
            val newNewsArticles = cachedResults[SearchMode.SEARCH_NEWS]
                ?.filterIsInstance<Article>()
                ?.take(if (uiState.value.isViewingAll) Int.MAX_VALUE else 6)
                ?: emptyList()
            val newEducationArticles = cachedResults[SearchMode.SEARCH_EDUCATION]
                ?.filterIsInstance<Article>()
                ?.take(if (uiState.value.isViewingAll) Int.MAX_VALUE else 6)
                ?: emptyList()

            val newState = state.copy(
                newRefResults,
                newNewsArticles,
                newEducationArticles
            )

            withContext(Dispatchers.Main) {
                stateUpdater.updateSearchResults(newState)
            }
        }
    }

    /**
     * Processes spellcheck response and creates suggestion message.
     * Determines and stores the autocorrected query for use by the retry coroutine.
     */
    private fun processSpellcheckResponse(response: JSONObject, referenceItems: List<CRData>): SearchSuggestionMsg? {
        val suggestions = repository.extractSpellcheckSuggestions(response)
        if (suggestions.isEmpty()) return null
        // Also sets autocorrectedQuery as a side effect. Reference parsing therefore decides the
        // retry query.
        return createSearchSuggestionMsg(suggestions, referenceItems).also { msg ->
            applyAutocorrectDetermination(msg)
        }
    }

    /**
     * Creates SearchSuggestionMsg with appropriate mode and suggestions
     */
    internal fun createSearchSuggestionMsg(suggestions: List<String>, referenceItems: List<CRData>): SearchSuggestionMsg {
        return SearchSuggestionMsg().apply {
            userQuery = uiState.value.query
            this.suggestions = ArrayList(suggestions)
            // Unreachable from processSpellcheckResponse, which returns early on an empty list.
            if (suggestions.isEmpty()) {
                // Mode 1: no suggestions
                suggestionMode = 1
            } else {
                // Use first suggestion as the autocorrected query
                autoCorrectedQuery = suggestions.firstOrNull()
                // Counts the rows in the current UI state (the local results, at most six in preview)
                // together with this response's reference items, which are not in the state yet.
                val referenceResultCount = getCurrentReferenceResultCount(referenceItems)
                // Example: 4 real rows gives mode 3 and a retry. 7 rows gives mode 4 and no retry.
                suggestionMode = if (referenceResultCount <= 6) {
                    // Mode 3: show suggestions and auto-correct since results are sparse
                    3
                } else {
                    // Mode 4: show suggestions without auto-correct (results sufficient)
                    4
                }
            }
        }
    }

    /**
     * Determines which autocorrected query (if any) the autocorrect retry should use,
     * and updates [autocorrectedQuery] accordingly.
     *
     * | Suggestion mode | autocorrectedQuery | Retry runs? |
     * |-----------------|--------------------|-------------|
     * | 1               | null               | No          |
     * | 4               | null               | No          |
     * | 3               | corrected query    | Yes         |
     */
    private fun applyAutocorrectDetermination(suggestionMsg: SearchSuggestionMsg) {
        val corrected = suggestionMsg.autoCorrectedQuery
        // Only mode 3 produces a retry query. Every other mode clears it.
        autocorrectedQuery = if (suggestionMsg.suggestionMode == 3) corrected else null
    }

    /**
     * Returns the count of actual drug/disease results (excluding spellcheck messages and external search drivers)
     * once [newItems] are merged into the current state's rows, as the state merges them.
     */
    private fun getCurrentReferenceResultCount(newItems: List<CRData>): Int {
        val currentState = uiState.value.searchState
        if (currentState is BucketSearchResultState.Success) {
            val merged = SearchResultMerger.mergeLocalAndExternalResults(
                currentState.drugsAndDiseases, newItems, uiState.value.shouldShowExternalDriver
            )
            // Suggestion and driver rows are not real results and would inflate the count.
            return merged.count { it.searchSuggestionMsg == null && !it.isExternalSearchDriver }
        }
        // With no success state yet, the new items alone become the rows.
        return newItems.size
    }

    /**
     * Handles spell suggestion selection
     */
    fun onSuggestionSearch(context: Context, suggestion: String, suggestionType: Int) {
        // Update state with the selected suggestion
        stateUpdater.updateQueryAndSuggestionType(suggestion, suggestionType)

        // Reset pagination and perform search with the suggested query
        repository.resetPages()
        performSearch()
    }

    /**
     * Handles external search click to change display mode
     */
    fun onExternalSearchClick(context: Context) {
        SearchAnalyticsHandler.trackSeeAllResultsClick(context, uiState.value.query)
        repository.removeExternalSearchDriver(uiState.value.query)

        // Disable external driver so it disappears from results immediately
        stateUpdater.disableExternalSearchDriver()

        // Drops a pending debounced search so all three modes are not re-run. Reference is then
        // re-fetched on its own.
        searchJob?.cancel()

        // Perform only the external reference search (news and education unaffected)
        performExternalSearch(SearchMode.SEARCH_REFERENCE)
    }

    /**
     * Cancels the pending and running searches (the debounced search, the local search and the
     * three modes), so a cleared query searches nothing.
     */
    fun cancelSearches() {
        searchJob?.cancel()
        localSearchJob?.cancel()
        externalSearchJob?.cancel()
    }

    /**
     * Cleans up resources when the ViewModel is cleared.
     */
    fun cleanup() {
        // Retries and untracked load-more coroutines are not cancelled here. They end with
        // viewModelScope.
        cancelSearches()
        repository.cleanup()
    }
}
