/*
 * Shows a list of summarized transcripts that the user can import, loaded page by page through a
 * paginator that fetches from the repository and merges each response into one state flow. View
 * events go through processEvents to handlers for loading, refresh, search, retry, network
 * changes, reaching the list end and picking a transcript. loadTranscripts first clears or keeps
 * the stored list, then asks the paginator for more only if no load is running and the end has not
 * been reached. Search filters the loaded list locally by patient name, and the query is also sent
 * with later page fetches. A picked transcript is only forwarded to the onTranscriptCalled
 * callback set by the owner.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxImportFromScribe

import android.content.Context
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import wbmd.mobile.docscribe.config.ScribeConstants
import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.model.Pagination
import wbmd.mobile.docscribe.model.Transcript
import wbmd.mobile.docscribe.model.TranscriptResponse
import wbmd.mobile.docscribe.model.isSummarized
import wbmd.mobile.docscribe.network.NetworkUtils
import wbmd.mobile.docscribe.network.ScribeApiRepository
import wbmd.mobile.docscribe.ui.base.BaseViewModel
import wbmd.mobile.docscribe.ui.base.ViewEvent
import wbmd.mobile.docscribe.utils.DefaultPaginator

class DxImportFromScribeViewModel(
    private val apiRepository: ScribeApiRepository
) : BaseViewModel<ViewEvent>() {

    /**
     * The owner sets this to receive the picked transcript; while it is null, clicks do nothing.
     */
    var onTranscriptCalled: ((Transcript) -> Unit)? = null
    /**
     * networkAvailable starts as null, so the screen can tell "not yet known" apart from online or
     * offline.
     */
    private val _state = MutableStateFlow(DxImportFromScribeState(networkAvailable = null))
    val state: StateFlow<DxImportFromScribeState>
        get() = _state
    private var paginator: DefaultPaginator<TranscriptResponse, DataError.Network>

    init {
        // The arguments are positional, so their order must match DefaultPaginator's constructor
        // exactly.
        paginator = DefaultPaginator(
            1,
            // on reset
            {
                _state.update { it.copy(page = 1) }
            },
            // a response is usable only when it carries results
            { response ->
                response.result.isNotEmpty()
            },
            { isLoading ->
                _state.update { it.copy(isLoading = isLoading) }
            },
            { isPartialLoading ->
                _state.update { it.copy(isLoading = isPartialLoading) }
            },
            { nextPage ->
                apiRepository.getTranscripts(
                    nextPage,
                    ScribeConstants.ITEMS_PER_PAGE_IMPORT_FROM_SCRIBE,
                    state.value.searchQuery
                )
            },
            {
                // The next key comes from the stored page: with page 3 in state, this yields 4.
                state.value.page + 1
            },
            { error ->
                _state.update { it.copy(error = error, isRefreshing = false) }
            },
            { response, newKey ->
                withContext(Dispatchers.Main) {
                    // State is written on Main, so the view's updates stay on the main thread.
                    updateStateWithResponse(
                        transcripts = response.result,
                        newPage = newKey,
                        lastPagination = response.pagination
                    )
                }
            },
            { responses, newKey, _ ->
                val sortedItems = responses.sortedBy { it.pagination.page }
                    .filter { it.result.isNotEmpty() }

                // Responses are sorted by page and empty ones are dropped, so the highest
                // non-empty page decides endReached. For example, with pages 2, 1 and 3 where page
                // 3 is empty, items come in the order 1 then 2, and page 2's pagination is kept.
                val lastPagination = sortedItems.last().pagination
                val allItems = sortedItems.flatMap { it.result }

                withContext(Dispatchers.Main) {
                    updateStateWithResponse(
                        transcripts = allItems,
                        newPage = newKey,
                        lastPagination = lastPagination
                    )
                }
            }
        )
    }

    private fun updateStateWithResponse(
        transcripts: List<Transcript>,
        newPage: Int,
        lastPagination: Pagination
    ) {
        _state.update {
            // endReached becomes true when the reported page is at or past numberOfPages, such as
            // page 5 of 5, or when this batch was empty. Only summarized transcripts are appended
            // to both lists, and filteredTranscripts is appended without applying the current
            // search query.
            it.copy(
                endReached = lastPagination.numberOfPages <= lastPagination.page || transcripts.isEmpty(),
                pagination = lastPagination,
                page = newPage,
                transcripts = _state.value.transcripts + transcripts.filter { it.isSummarized },
                filteredTranscripts = _state.value.filteredTranscripts + transcripts.filter { it.isSummarized },
                isRefreshing = false,
                wasReachedEnd = false,
            )
        }
    }

    override fun processEvents(event: ViewEvent) {
        super.processEvents(event)
        when (event) {
            is DxImportFromScribeEvent.OnPageLoaded -> onAppear(event.didAppear)
            is DxImportFromScribeEvent.OnSearchQueryChanged -> onSearch(event.query)
            is DxImportFromScribeEvent.OnRefresh -> onRefresh()
            is DxImportFromScribeEvent.Retry -> {
                // The paginator is reset, and the reset callback above puts the page back to 1.
                paginator.reset()
                // The defaults make needToRefresh true, so the list is cleared and loading starts
                // again.
                loadTranscripts()
            }

            is DxImportFromScribeEvent.OnNetworkUpdated -> onNetworkUpdated(event.context, event.type)
            is DxImportFromScribeEvent.OnReachedEnd -> onEndReached()
            is DxImportFromScribeEvent.TranscriptClicked -> onImportTranscript(event.transcript)
        }
    }

    private fun onImportTranscript(transcript: Transcript) {
        onTranscriptCalled?.invoke(transcript)
    }

    private fun onEndReached() {
        // needToRefresh becomes false, so the current list and page are kept and the next page is
        // appended.
        loadTranscripts(wasEndReached = true)
    }

    private fun onRefresh() = viewModelScope.launch {
        // When offline, isLoading is set for 300 ms so the refresh indicator shows briefly, and
        // the list is left unchanged.
        if (NetworkUtils.isOnline()) {
            loadTranscripts(wasPullToRefresh = true)
        } else {
            _state.update { it.copy(isLoading = true) }
            delay(300)
            _state.update { it.copy(isLoading = false) }
        }
    }

    private fun onSearch(query: String) {
        // Only transcripts already in memory are matched, ignoring case, and a blank query
        // restores the full list.
        _state.update {
            it.copy(
                searchQuery = query,
                filteredTranscripts = if (query.isBlank()) it.transcripts
                else it.transcripts.filter { it.patientName.contains(query, true) }
            )
        }
    }

    override fun onNetworkUpdated(context: Context, type: Int) {
        // type 0 means the connection was lost
        if (type == 0) {
            // The error is set as well, so the screen can show the no-internet state.
            _state.update { it.copy(error = DataError.Network.NoInternet, networkAvailable = false) }
        } else {
            _state.update { it.copy(networkAvailable = true) }
        }
    }

    override fun onAppear(didAppear: Boolean) {
        if (didAppear) {
            // Each appearance reloads from page 1 and clears the current list.
            loadTranscripts()
        }
    }

    /**
     * needToRefresh defaults to true only when neither flag is set: a plain load means a full
     * reload, while reaching the end appends.
     */
    private fun loadTranscripts(
        wasPullToRefresh: Boolean = false,
        wasEndReached: Boolean = false,
        needToRefresh: Boolean = !wasPullToRefresh && !wasEndReached,
    ) = viewModelScope.launch {
        // State must be updated before loadItemsIfNecessary reads it, because resetting endReached
        // for a refresh is what lets the guard pass.
        updateState(wasPullToRefresh, needToRefresh, wasEndReached)
        loadItemsIfNecessary(needToRefresh, wasPullToRefresh)
    }

    private fun updateState(wasPullToRefresh: Boolean, needToRefresh: Boolean, wasEndReached: Boolean) {
        _state.update {
            it.copy(
                transcripts = if (wasPullToRefresh || needToRefresh) emptyList() else it.transcripts,
                endReached = if (wasPullToRefresh || needToRefresh) false else it.endReached,
                isRefreshing = wasPullToRefresh,
                filteredTranscripts = if (wasPullToRefresh || needToRefresh) emptyList() else it.filteredTranscripts,
                wasReachedEnd = wasEndReached,
                page = if (wasPullToRefresh || needToRefresh) 1 else it.page,
            )
        }
    }

    private suspend fun loadItemsIfNecessary(
        needToRefresh: Boolean,
        wasPullToRefresh: Boolean,
    ) {
        val currentState = _state.value
        // The fetch is skipped while a load is running or once the last page has been reached.
        if (!currentState.isLoading && !currentState.endReached) {
            // Two things are passed: whether this is a pull-to-refresh, and whether the load
            // starts over from scratch.
            paginator.loadNextItems(
                wasPullToRefresh,
                wasPullToRefresh || needToRefresh
            )
        }
    }

}
