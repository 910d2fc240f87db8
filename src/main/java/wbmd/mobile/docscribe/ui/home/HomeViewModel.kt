/*
 * Holds the home screen's state in one StateFlow and turns each ViewEvent into state updates,
 * network calls or navigation. Transcript loading goes through loadTranscripts, which first resets
 * or keeps the list in updateState and then asks the paginator for the next page. The paginator's
 * callbacks write loading flags, errors and fetched pages back into that same state. Search runs
 * on a separate debounce scope that onCleared cancels, while copy, delete and refresh run on
 * viewModelScope and switch to the main dispatcher before touching state. Actions that need the
 * network first pass through checkInternetWithToast.
 */
package wbmd.mobile.docscribe.ui.home

import android.content.Context

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update

import wbmd.mobile.docscribe.broadcastreceiver.NotificationEvent
import wbmd.mobile.docscribe.broadcastreceiver.NotificationType
import wbmd.mobile.docscribe.config.ScribePrefs
import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.data.DataResult
import wbmd.mobile.docscribe.data.isAuthenticationError
import wbmd.mobile.docscribe.delegates.AnalyticsDelegate
import wbmd.mobile.docscribe.delegates.AnalyticsEvent
import wbmd.mobile.docscribe.delegates.TalsanoDelegate
import wbmd.mobile.docscribe.extensions.copyToClipboard
import wbmd.mobile.docscribe.extensions.isExpired
import wbmd.mobile.docscribe.extensions.toJson
import wbmd.mobile.docscribe.model.Alert
import wbmd.mobile.docscribe.model.AlertResult
import wbmd.mobile.docscribe.model.AlertState
import wbmd.mobile.docscribe.model.AlertType
import wbmd.mobile.docscribe.model.Pagination
import wbmd.mobile.docscribe.model.SummaryHistoryAndPhysicalDetails
import wbmd.mobile.docscribe.model.SummaryProblemOrientedDetails
import wbmd.mobile.docscribe.model.SummarySoapDetails
import wbmd.mobile.docscribe.model.SummaryTemplate
import wbmd.mobile.docscribe.model.Transcript
import wbmd.mobile.docscribe.model.TranscriptResponse
import wbmd.mobile.docscribe.model.isNotSummarized
import wbmd.mobile.docscribe.model.isSummarized
import wbmd.mobile.docscribe.network.ApiRepository
import wbmd.mobile.docscribe.network.NetworkUtils
import wbmd.mobile.docscribe.ui.base.BaseViewModel
import wbmd.mobile.docscribe.ui.base.ViewEvent
import wbmd.mobile.docscribe.ui.recording.recording.RecordingNavigation
import wbmd.mobile.docscribe.ui.settings.SettingsNavigation
import wbmd.mobile.docscribe.ui.summary.SummaryNavigation
import wbmd.mobile.docscribe.ui.summary.template.SummaryTemplateNavigation
import wbmd.mobile.docscribe.ui.tutorial.TutorialNavigation
import wbmd.mobile.docscribe.utils.DefaultPaginator
import wbmd.mobile.docscribe.utils.debounce

class HomeViewModel(
    private val apiRepository: ApiRepository,
    private val analyticsDelegate: AnalyticsDelegate?,
    private val talsanoDelegate: TalsanoDelegate?,
    private val scribePrefs: ScribePrefs
) : BaseViewModel<ViewEvent>() {

    private val _state = MutableStateFlow(HomeState(showToast = null))
    val state: StateFlow<HomeState> = _state

    /**
     * Starts at page 1 and fetches 15 transcripts per request for the current search query. The
     * next page requested is the stored page plus one.
     */
    private var paginator = DefaultPaginator<TranscriptResponse, DataError.Network>(
        1,
        // reset: start again from the first page
        { _state.update { it.copy(page = 1) } },
        // a response counts as having items when its result list is not empty
        { response -> response.result.isNotEmpty() },
        { loading -> _state.update { it.copy(isLoading = loading) } },
        { refreshing -> _state.update { it.copy(isRefreshing = refreshing) } },
        { page -> apiRepository.getTranscripts(page, 15, _state.value.searchQuery) },
        { _state.value.page + 1 },
        {
            // On failure, only authentication errors are reported to analytics. The screen then
            // switches to the error flow and the pull-to-refresh flag is cleared.
            sendAnalytics(it)
            _state.update { state ->
                state.copy(viewStateFlow = HomeFlow.ERROR, error = it, wasPullToRefresh = false)
            }
        },
        { item, newPage ->
            withContext(Dispatchers.Main) {
                // A single fetched page is appended to the list on the main dispatcher.
                updateStateWithResponse(item.result, newPage, item.pagination)
            }
        },
        { items, newPage, _ ->
            val rearrangedItems = items.sortedBy { it.pagination.page }.filter { it.result.isNotEmpty() }
            val lastPagination = rearrangedItems.last().pagination
            val combinedResults = rearrangedItems.flatMap { item -> item.result }
            withContext(Dispatchers.Main) {
                updateStateWithResponse(combinedResults, newPage, lastPagination)
            }
        },
    )

    /**
     * Lives on Dispatchers.Default outside viewModelScope, so it is not cancelled automatically
     * and must be cancelled in onCleared.
     */
    private val debounceScope = CoroutineScope(Dispatchers.Default)

    override fun onCleared() {
        debounceScope.cancel()
        super.onCleared()
    }

    private fun sendAnalytics(it: DataError) {
        if (isAuthenticationError(it)) {
            analyticsDelegate?.send(AnalyticsEvent.AUTH_FAIL)
        }
    }

    /**
     * Appends to the existing list and sets endReached when the page number reaches the page count
     * or the batch is empty. For example, numberOfPages 3 with page 2 leaves more to load, while
     * page 3 or an empty batch ends paging.
     */
    private fun updateStateWithResponse(
        items: List<Transcript>,
        newPage: Int,
        lastPagination: Pagination
    ) {
        _state.update {
            val allItems = state.value.transcripts + items
            it.copy(
                viewStateFlow = HomeFlow.SUCCESS,
                didCreated = true,
                endReached = lastPagination.numberOfPages <= lastPagination.page || items.isEmpty(),
                pagination = lastPagination,
                page = newPage,
                transcripts = allItems,
                wasPullToRefresh = false,
                wasEndReached = false
            )
        }
    }

    override fun processEvents(event: ViewEvent) {
        super.processEvents(event)
        when (event) {
            is Event.OnNavigateToRecordPage -> {
                // The alert is dismissed before navigating, and the patient name is trimmed before
                // it is passed to the recording screen.
                _state.update {
                    it.copy(
                        alertState = it.alertState.copy(
                            alertType = AlertType.NONE
                        )
                    )
                }
                onNavigateToRecordPage(event.patientName)
            }

            is Event.OnChooseTemplate -> navigator.navigate(SummaryTemplateNavigation(event.selectedTemplate.stringValue))
            is Event.OnPageLoaded -> onAppear(event.didAppear)

            is Event.OnGenerateSummary -> {
                onGenerateSummary(event.transcript)
            }

            is Event.OnShowDialog -> onShowDialog(event)
            is Event.OnSearchQueryChanged -> onSearch(event.query)
            is Event.OnSettingsClicked -> onSettings()
            is Event.OnRefresh -> onRefresh()
            is Event.Retry -> {
                // Retry resets the paginator and then does a full reload, which also clears the
                // list and sets the page back to 1.
                paginator.reset()
                loadTranscripts()
            }

            is Event.OnNetworkUpdated -> onNetworkUpdated(event.context, event.type)
            is Event.OnNewTranscript -> onNewTranscript()
            is Event.OnTranscriptAction -> checkInternetWithToast(event.action.toAlert) {
                onTranscriptAction(
                    event
                )
            }

            is Event.TranscriptClicked -> onTranscriptSelected(event.transcript)
            is Event.OnReachedEnd -> onEndReached()
            is Event.OnBackClicked -> onBackClicked()
            is Event.OnDelete -> deleteTranscript(event.transcript)
            is Event.OnNotificationReceived -> onNotificationReceived(event.event)
            is Event.OnHelpClicked -> onHelpClicked()
            else -> {}
        }
    }

    private fun onNotificationReceived(event: NotificationEvent) {
        when (event.type) {
            // This only sets a flag. The reload happens on the next onAppear with didAppear true,
            // which also clears the flag through updateState.
            NotificationType.REFRESH_HOME -> {
                _state.update {
                    it.copy(shouldRefresh = true)
                }
            }

            else -> {}
        }
    }

    private fun onBackClicked() {
        _state.update { it.copy(isFetching = false) }
        navigator.navigateOut()
    }

    private fun onEndReached() {
        // Keeps the loaded list and page and only asks for the next page. Nothing is fetched while
        // a load is running or after the end was reached.
        loadTranscripts(wasEndReached = true)
    }

    private fun onHelpClicked() {
        navigator.navigate(TutorialNavigation("true"))
    }

    private fun onNewTranscript() {
        checkInternetWithToast(Alert.Home.NEW_TRANSCRIPT) {
            onShowDialog(Event.OnShowDialog(type = AlertType.DIALOG, alert = Alert.Home.NEW_TRANSCRIPT))
            analyticsDelegate?.send(AnalyticsEvent.NEW_VISIT)
        }
    }

    /**
     * Delete only opens a confirmation dialog and remembers the transcript; the real deletion
     * comes later through Event.OnDelete.
     */
    private fun onTranscriptAction(event: Event.OnTranscriptAction) {
        when (event.action) {
            TranscriptAction.DELETE -> {
                _state.update {
                    it.copy(
                        alertState = it.alertState.copy(
                            alertType = AlertType.DIALOG,
                            alert = Alert.Home.DELETE_TRANSCRIPT
                        ),
                        transcriptClicked = event.transcript
                    )
                }
            }

            TranscriptAction.COPY -> copyPatientVisit(event.context, event.transcript)
            else -> {}
        }
        // Every action other than COPY is logged as a delete, including actions that do nothing
        // here.
        analyticsDelegate?.send(
            if (event.action == TranscriptAction.COPY) AnalyticsEvent.VISIT_LIST_COPY_ALL
            else AnalyticsEvent.VISIT_LIST_DELETE
        )
    }

    private fun onSettings() {
        navigator.navigate(SettingsNavigation())
    }

    /**
     * When offline, the refresh indicator is set and then cleared 300 ms later alongside a
     * no-internet toast, so the spinner is shown only briefly.
     */
    private fun onRefresh() = viewModelScope.launch {
        if (NetworkUtils.isOnline()) {
            loadTranscripts(wasPullToRefresh = true)
        } else {
            _state.update {
                it.copy(
                    alertState = it.alertState.copy(
                        alertType = AlertType.TOAST,
                        alert = Alert.Home.LOAD_TRANSCRIPTS,
                        result = AlertResult.NO_INTERNET
                    ),
                    isRefreshing = true
                )
            }
            delay(300L)
            _state.update { it.copy(isRefreshing = false) }
        }
    }

    /**
     * The query is stored at once, but a load fires only for queries of two or more characters, or
     * when a non-empty query is cleared. For example, going from "" to "a" does not load, "ab"
     * does, and going from "ab" back to "" reloads the full list.
     */
    private fun onSearch(query: String) {
        val prevQuery = state.value.searchQuery

        _state.update {
            it.copy(
                searchQuery = query
            )
        }

        val debouncedAction = debounce {
            if ((prevQuery.isNotEmpty() && query.isEmpty()) || query.length >= 2) {
                loadTranscripts()
            }
        }

        // Runs on debounceScope, so pending searches are dropped once onCleared cancels that
        // scope.
        debounceScope.launch { debouncedAction() }
    }

    override fun onNetworkUpdated(context: Context, type: Int) {
        // Type 0 is treated as no connection: it records NoInternet as the error and hides the
        // toast flag; any other type turns the flag on.
        if (type == 0) {
            _state.update { it.copy(error = DataError.Network.NoInternet, showToast = false) }
        } else {
            _state.update { it.copy(showToast = true) }
        }
    }

    private fun onNavigateToRecordPage(patientName: String) {
        navigator.navigate(RecordingNavigation(patientName.trim()))
    }

    private fun copyPatientVisit(
        context: Context,
        transcript: Transcript
    ) {
        // Loading and copy flags are set before the coroutine starts, and both are cleared in the
        // single final update for either result.
        _state.update { it.copy(isLoading = true, copyInProgress = true) }
        viewModelScope.launch(Dispatchers.IO) {
            apiRepository.loadSummary(transcript.transcriptId).collectLatest {
                withContext(Dispatchers.Main) {
                    val result = when (it) {
                        is DataResult.Failure -> AlertResult.ERROR
                        is DataResult.Success -> {
                            val summarization =
                                it.data.summarization.firstOrNull()
                            // If there is no summarization, or the summary is not the class its
                            // template expects, nothing is copied but the toast still reports
                            // success.
                            val stringToCopy = summarization?.let {
                                when (summarization.template) {
                                    SummaryTemplate.SOAP -> (summarization.summary as? SummarySoapDetails)?.toJson()
                                    SummaryTemplate.HISTORY_AND_PHYSICAL -> (summarization.summary as? SummaryHistoryAndPhysicalDetails)?.toJson()
                                    SummaryTemplate.PROBLEM_ORIENTED_MEDICAL_RECORD -> (summarization.summary as? SummaryProblemOrientedDetails)?.toJson()
                                }
                            }
                            stringToCopy?.let {
                                stringToCopy.copyToClipboard(context)
                            }
                            AlertResult.SUCCESS
                        }
                    }

                    _state.update {
                        it.copy(
                            isLoading = false,
                            copyInProgress = false,
                            alertState = it.alertState.copy(
                                alertType = AlertType.TOAST,
                                alert = Alert.Home.COPY_TRANSCRIPT,
                                result = result
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * The alert's placeholder is filled with the patient name before the request, replacing the
     * whole alert state.
     */
    private fun deleteTranscript(transcript: Transcript) = viewModelScope.launch {
        _state.update {
            it.copy(
                alertState = AlertState(
                    alert = Alert.Home.NEW_TRANSCRIPT,
                    dialogMessagePlaceholder = transcript.patientName
                )
            )
        }
        apiRepository.deleteTranscript(transcript.transcriptId).collectLatest {
            withContext(Dispatchers.Main) {
                val alertResult = when (it) {
                    is DataResult.Failure -> {
                        // A Delete network error is handled like success: the list is reloaded and
                        // a success toast is shown. Any other failure shows an error toast without
                        // reloading.
                        if (it.error is DataError.Network.Delete) {
                            loadTranscripts()
                            AlertResult.SUCCESS
                        } else
                            AlertResult.ERROR
                    }

                    is DataResult.Success -> {
                        loadTranscripts()
                        AlertResult.SUCCESS
                    }
                }
                _state.update {
                    it.copy(
                        alertState = it.alertState.copy(
                            alertType = AlertType.TOAST,
                            alert = Alert.Home.DELETE_TRANSCRIPT,
                            result = alertResult
                        )
                    )
                }
            }
        }
    }

    /**
     * Uses the template currently held in state and leaves it editable, unlike opening an already
     * summarized transcript.
     */
    private fun onGenerateSummary(transcript: Transcript) {
        navigator.navigate(
            SummaryNavigation(
                transcriptId = transcript.transcriptId,
                patientName = transcript.patientName,
                template = state.value.summaryTemplate.stringValue,
                isTemplateReadOnly = false
            )
        )
    }

    private fun onShowDialog(event: Event.OnShowDialog) {
        _state.update {
            it.copy(
                alertState = it.alertState.copy(
                    alertType = event.type,
                    alert = event.alert,
                )
            )
        }
    }

    private fun onTranscriptSelected(transcript: Transcript) {
        // Expired transcripts only show a dialog and never reach the internet check.
        if (isExpired(transcript)) {
            _state.update {
                it.copy(
                    alertState = it.alertState.copy(
                        alertType = AlertType.DIALOG,
                        alert = Alert.Home.EXPIRED_SUMMARY
                    )
                )
            }
            return
        }

        // The offline toast names the step the user was trying to reach: generating a summary or
        // loading one.
        val checkInternetAlert = if (isNotSummarized(transcript.summaryStatusId))
            Alert.Home.GENERATE_SUMMARY
        else Alert.Home.LOAD_SUMMARY

        checkInternetWithToast(checkInternetAlert) {
            // Transcripts with a status that is neither summarized nor unsummarized do nothing
            // here.
            if (isNotSummarized(transcript.summaryStatusId)) {
                _state.update {
                    it.copy(
                        transcriptClicked = transcript,
                        alertState = it.alertState.copy(
                            alertType = AlertType.DIALOG,
                            alert = Alert.Home.GENERATE_SUMMARY
                        )
                    )
                }
            } else if (isSummarized(transcript.summaryStatusId)) {
                // A summarized transcript opens read-only with the default template.
                navigator.navigate(
                    SummaryNavigation(
                        transcriptId = transcript.transcriptId,
                        patientName = transcript.patientName,
                        template = SummaryTemplate.defaultTemplate.stringValue,
                        isTemplateReadOnly = true
                    )
                )
            }
        }
    }

    override fun onAppear(didAppear: Boolean) {
        _state.update { it.copy(didAppear = didAppear) }

        if (didAppear) {
            // The survey fires once, after a summary exists; on that visit the stored template
            // selection is not restored.
            if (!scribePrefs.surveyDone && scribePrefs.summaryDone) {
                talsanoDelegate?.onSurveyForAction("FirstScribeVisit")
                scribePrefs.surveyDone = true
            } else {
                val selectedTemplate = navigator.restoreData("selected_template") as String?
                if (selectedTemplate != null) {
                    _state.update {
                        it.copy(
                            summaryTemplate = SummaryTemplate.fromString(selectedTemplate)
                        )
                    }
                }
            }
            // Loads on first appearance, and later only after a refresh notification has set
            // shouldRefresh.
            if (!state.value.didCreated || state.value.shouldRefresh)
                loadTranscripts()
        }
    }

    /**
     * By default, needToRefresh is true only when neither flag is set. A plain call clears the
     * list and restarts at page 1; an end-reached call keeps both; a pull to refresh clears them
     * but passes needToRefresh as false.
     */
    private fun loadTranscripts(
        wasPullToRefresh: Boolean = false,
        wasEndReached: Boolean = false,
        needToRefresh: Boolean = !wasPullToRefresh && !wasEndReached
    ) = viewModelScope.launch {
        // The state update has to come first: it resets endReached for refreshes so the guard in
        // loadItemsIfNecessary lets the fetch through.
        updateState(wasPullToRefresh, needToRefresh, wasEndReached)
        loadItemsIfNecessary(needToRefresh, wasPullToRefresh)
    }

    private fun updateState(
        wasPullToRefresh: Boolean,
        needToRefresh: Boolean,
        wasEndReached: Boolean
    ) {
        // Any refresh clears the list, sets the page to 1 and resets endReached; paging onward
        // keeps all three as they were.
        _state.update {
            it.copy(
                wasPullToRefresh = wasPullToRefresh,
                wasEndReached = wasEndReached,
                shouldRefresh = false,
                isFetching = true,
                transcripts = if (wasPullToRefresh || needToRefresh) emptyList() else it.transcripts,
                page = if (wasPullToRefresh || needToRefresh) 1 else it.page,
                endReached = if (wasPullToRefresh || needToRefresh) false else it.endReached
            )
        }
    }

    private suspend fun loadItemsIfNecessary(needToRefresh: Boolean, wasPullToRefresh: Boolean) {
        val currentState = state.value
        // Skips the fetch while a load is in progress or the last page was reached, so repeated
        // end-of-list events do not stack requests.
        if (!currentState.isLoading && !currentState.endReached) {
            paginator.loadNextItems(
                wasPullToRefresh,
                wasPullToRefresh || needToRefresh
            )
        }
    }

    /**
     * When offline, shows a no-internet toast for the given alert and skips the action; otherwise
     * the action runs at once on the calling thread.
     */
    private fun checkInternetWithToast(alert: Alert.Home, actionOnCheck: () -> Unit) {
        if (!NetworkUtils.isOnline()) {
            _state.update {
                it.copy(
                    alertState = it.alertState.copy(
                        alertType = AlertType.TOAST,
                        alert = alert,
                        result = AlertResult.NO_INTERNET
                    )
                )
            }
            return
        }

        actionOnCheck()
    }


}

/**
 * The middle loading indicator appears only for an unfiltered load that is neither paging at the
 * list end nor copying.
 */
val HomeState.showMiddleLoading
    get() = isLoading &&
            searchQuery.isBlank() &&
            !wasReachedEnd &&
            !isCopying
