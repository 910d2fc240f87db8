/*
 * Holds the state of a screen that lists past diagnoses. The list is loaded 100 items at a time
 * from the repository through a paginator and filtered locally by title. UI events enter through
 * processEvents, and most handlers end in loadHistory. loadHistory first rewrites the state for
 * the kind of load (fresh, pull-to-refresh or next page), then asks the paginator for a page
 * unless a load is running or the end was reached. The paginator's callbacks write loading,
 * refreshing, error and page results back into the one state flow. Deletes and retries reset the
 * paginator and reload from page 1.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxHistory

import android.content.Context

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.data.DataResult
import wbmd.mobile.docscribe.model.AlertResult
import wbmd.mobile.docscribe.model.DiagnosisHistoricItem
import wbmd.mobile.docscribe.navigation.DXViewModel
import wbmd.mobile.docscribe.navigation.DxDestination
import wbmd.mobile.docscribe.network.DxApiRepository
import wbmd.mobile.docscribe.network.NetworkUtils
import wbmd.mobile.docscribe.ui.base.DXBaseViewModel
import wbmd.mobile.docscribe.ui.base.ViewEvent
import wbmd.mobile.docscribe.utils.DefaultPaginator

class DxHistoryViewModel(
    private val dxApiRepository: DxApiRepository,
) : DXBaseViewModel<ViewEvent>(), DXViewModel {
    // STATE

    var onHistoryItemCalled: ((historyItem: DiagnosisHistoricItem) -> Unit)? = null

    /**
     * networkAvailable starts as null, so the state records no known connectivity until
     * onNetworkUpdated runs.
     */
    private val _state = MutableStateFlow(DxHistoryState(networkAvailable = null))
    val state: StateFlow<DxHistoryState>
        get() = _state

    // PAGINATION
    private val paginator = DefaultPaginator<List<DiagnosisHistoricItem>, DataError.Network>(
        1,
        // reset
        {
            // The next-key lambda reads the page from state, so resetting it here to 1 makes
            // pagination restart from the first page.
            _state.update { it.copy(page = 1) }
        },
        // result validation
        { response -> response.isNotEmpty() },
        // loading changed
        { isLoading ->
            _state.update { it.copy(isLoading = isLoading) }
        },
        // refreshing changed
        { isRefreshing ->
            _state.update { it.copy(isRefreshing = isRefreshing) }
        },
        // request
        { page ->
            dxApiRepository.getDiagnoses(page, 100)
        },
        // next key
        {
            // The key comes from state, not from the paginator, so it is the last page written
            // plus one: with page 1 in state, page 2 is requested.
            _state.value.page + 1
        },
        // error
        { error ->
            _state.update {
                // wasPulled is cleared so a failed pull-to-refresh does not leave the pull flag
                // set.
                it.copy(
                    error = error,
                    wasPulled = false,
                    stateFlow = HistoryStateFlow.ERROR,
                )
            }
        },
        // success
        { historyItems, newKey ->
            withContext(Dispatchers.Main) {
                // The state write is switched to the main dispatcher before the page is appended.
                updateStateWithResponse(
                    historyItems,
                    newKey
                )
            }
        },
        // partial success
        { data, newKey, _ ->
            val historyItems = data.flatten()
            // A partial result arrives as several lists, which are flattened into one and appended
            // like a full success; the third argument is ignored.
            withContext(Dispatchers.Main) { updateStateWithResponse(historyItems, newKey) }
        },
    )

    override fun processEvents(event: ViewEvent) {
        when (event) {
            is ViewEvent.OnBackPressed -> viewModelScope.launch { navigator.navigateUp() }
            is DxHistoryEvent.OnPageLoaded -> onAppear(event.didAppear)
            is DxHistoryEvent.OnSearchQueryChanged -> onSearch(event.query)
            is DxHistoryEvent.OnRefresh -> onRefresh()
            is DxHistoryEvent.Retry -> onRetry()
            is DxHistoryEvent.OnNetworkUpdated -> onNetworkUpdated(event.context, event.type)
            is DxHistoryEvent.OnReachedEnd -> onEndReached()
            is DxHistoryEvent.HistoryClicked -> onHistorySelected(event.history)
            is DxHistoryEvent.OnDeleteHistory -> onDeleteHistory(event.history)
            else -> Unit
        }
    }

    /**
     * The paginator is reset, and loadHistory with defaults is a fresh load, so updateState also
     * clears the items and sets page 1.
     */
    private fun onRetry() {
        paginator.reset()
        loadHistory()
    }

    /**
     * Each appearance triggers a fresh load that clears the current list; a false flag does
     * nothing.
     */
    override fun onAppear(didAppear: Boolean) {
        if (didAppear) {
            loadHistory()
        }
    }

    private fun onHistorySelected(history: DiagnosisHistoricItem) {
        viewModelScope.launch {
            navigator.navigate(
                DxDestination.PossibleConditions(
                    diagnosisId = history.diagnosisId
                )
            )
        }
    }

    private fun onDeleteHistory(history: DiagnosisHistoricItem) {
        viewModelScope.launch {
            // Every emission of the delete flow is handled, and each success triggers a full reset
            // and reload from page 1.
            dxApiRepository.deleteDiagnosis(history.diagnosisId).collect {
                when (it) {
                    is DataResult.Success -> {
                        resetPaginationAndRefresh()
                    }

                    is DataResult.Failure -> {
                        // A Network.Delete failure is handled like a success and the list is
                        // reloaded; any other error only switches the screen to the error state.
                        if (it.error is DataError.Network.Delete) {
                            resetPaginationAndRefresh()
                            AlertResult.SUCCESS
                        } else {
                            _state.update { state ->
                                state.copy(
                                    error = it.error,
                                    stateFlow = HistoryStateFlow.ERROR
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The state fields are cleared before the reload, so loadItemsIfNecessary sees endReached
     * false and is not skipped.
     */
    private fun resetPaginationAndRefresh() {
        _state.update {
            it.copy(
                wasLoaded = false,
                endReached = false,
                historyItems = emptyList(),
                filteredHistoryItems = emptyList(),
                page = 1,
                wasPulled = false,
                wasReachedEnd = false,
            )
        }
        paginator.reset()
        loadHistory()
    }

    private fun onEndReached() {
        loadHistory(wasEndReached = true)
    }

    /**
     * When offline, the refreshing indicator is shown for 300 ms so the pull gesture gets
     * feedback, but no request is made.
     */
    private fun onRefresh() = viewModelScope.launch {
        if (NetworkUtils.isOnline()) {
            loadHistory(wasPullToRefresh = true)
        } else {
            _state.update { it.copy(isRefreshing = true) }
            delay(300)
            _state.update { it.copy(isRefreshing = false) }
        }
    }

    /**
     * Only items already loaded are searched, by a case-insensitive title match; for example,
     * "flu" matches "Influenza". A blank query shows every loaded item.
     */
    private fun onSearch(query: String) {
        _state.update { state ->
            val filtered = if (query.isBlank()) {
                state.historyItems
            } else {
                state.historyItems.filter { item ->
                    item.title.contains(query, ignoreCase = true)
                }
            }

            state.copy(
                searchQuery = query,
                filteredHistoryItems = filtered,
            )
        }
    }

    /**
     * A type of 0 records a NoInternet error; any other value marks the network available but
     * leaves an earlier error in place.
     */
    override fun onNetworkUpdated(context: Context, type: Int) {
        if (type == 0) {
            _state.update { it.copy(error = DataError.Network.NoInternet, networkAvailable = false) }
        } else {
            _state.update { it.copy(networkAvailable = true) }
        }
    }

    /**
     * needToRefresh is true only when neither flag is set. loadHistory() restarts the list, while
     * loadHistory(wasEndReached = true) keeps the list and page so the next page appends.
     */
    private fun loadHistory(
        wasPullToRefresh: Boolean = false,
        wasEndReached: Boolean = false,
        needToRefresh: Boolean = wasPullToRefresh.not() && wasEndReached.not(),
    ) = viewModelScope.launch {
        updateState(
            wasPullToRefresh,
            needToRefresh,
            wasEndReached,
        )

        loadItemsIfNecessary(needToRefresh, wasPullToRefresh)
    }

    private fun updateState(
        wasPullToRefresh: Boolean,
        needToRefresh: Boolean,
        wasEndReached: Boolean,
    ) {
        // For a fresh load or pull, the items, filtered items, endReached flag and page are reset.
        // For an end-reached load they are kept.
        _state.update {
            it.copy(
                historyItems = if (wasPullToRefresh || needToRefresh) emptyList()
                                else it.historyItems,
                filteredHistoryItems = if (wasPullToRefresh || needToRefresh) emptyList()
                                      else it.filteredHistoryItems,
                endReached = if (wasPullToRefresh || needToRefresh) false else it.endReached,
                page = if (wasPullToRefresh || needToRefresh) 1 else it.page,
                wasPulled = wasPullToRefresh,
                wasReachedEnd = wasEndReached,
            )
        }
    }

    private suspend fun loadItemsIfNecessary(
        needToRefresh: Boolean,
        wasPullToRefresh: Boolean,
    ) {
        val state = _state.value
        // This guard reads the state after updateState, so a refresh has already cleared
        // endReached. A load already in flight blocks a second request.
        if (!state.isLoading && !state.endReached) {
            // The call passes the pull flag, and whether this load restarts the list, which covers
            // both pulls and fresh loads.
            paginator.loadNextItems(
                wasPullToRefresh,
                wasPullToRefresh || needToRefresh,
            )
        }
    }

    private fun updateStateWithResponse(
        historyItems: List<DiagnosisHistoricItem>,
        newPage: Int,
    ) {
        _state.update { state ->
            val updatedHistoryItems = state.historyItems + historyItems
            // The current query is reapplied over the whole appended list, so newly loaded items
            // that match it appear in the filtered list.
            val updatedFilteredItems = if (state.searchQuery.isBlank()) {
                updatedHistoryItems
            } else {
                updatedHistoryItems.filter { item ->
                    item.title.contains(state.searchQuery, ignoreCase = true)
                }
            }

            // If the page has 100 items, endReached stays false and the next page may load; 37 or
            // 0 items end the list. NO_CONTENT depends on the unfiltered list, so a search with no
            // matches still shows CONTENT.
            state.copy(
                wasLoaded = true,
                historyItems = updatedHistoryItems,
                filteredHistoryItems = updatedFilteredItems,
                // a page with fewer than 100 items is the last one
                endReached = !(historyItems.isNotEmpty() && historyItems.size >= 100),
                page = newPage,
                wasPulled = false,
                wasReachedEnd = false,
                stateFlow = if (updatedHistoryItems.isEmpty()) HistoryStateFlow.NO_CONTENT else HistoryStateFlow.CONTENT,
            )
        }
    }
}
