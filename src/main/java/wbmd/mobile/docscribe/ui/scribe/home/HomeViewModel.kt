/*
 * Drives the home screen's visit list: it pages transcripts from the API into a single HomeState
 * flow, handles search, refresh and end-of-list paging, and turns user events into dialogs,
 * toasts, navigation, clipboard copies and deletions. Every UI event arrives through processEvents
 * and is routed to a private handler that updates _state or navigates. Loading always goes
 * loadTranscripts, then updateState to reset or keep the list, then loadItemsIfNecessary, which
 * asks the paginator for the next page; the paginator's callbacks write loading flags, errors and
 * results back into _state. Many actions first pass an expiry check or an online check and stop
 * with a dialog or toast if it fails.
 */
package wbmd.mobile.docscribe.ui.scribe.home

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import wbmd.mobile.docscribe.broadcastreceiver.NotificationEvent
import wbmd.mobile.docscribe.broadcastreceiver.NotificationType
import wbmd.mobile.docscribe.config.ScribeConstants
import wbmd.mobile.docscribe.config.ScribePrefs
import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.data.DataResult
import wbmd.mobile.docscribe.data.isAuthenticationError
import wbmd.mobile.docscribe.delegates.AnalyticsDelegate
import wbmd.mobile.docscribe.delegates.AnalyticsEvent
import wbmd.mobile.docscribe.delegates.TalsanoDelegate
import wbmd.mobile.docscribe.extensions.templateSectionsToJson
import wbmd.mobile.docscribe.extensions.isExpired
import wbmd.mobile.docscribe.model.Alert
import wbmd.mobile.docscribe.model.AlertResult
import wbmd.mobile.docscribe.model.AlertState
import wbmd.mobile.docscribe.model.AlertType
import wbmd.mobile.docscribe.model.Pagination
import wbmd.mobile.docscribe.model.Summarization
import wbmd.mobile.docscribe.model.SummaryResponse
import wbmd.mobile.docscribe.model.SummaryStatus
import wbmd.mobile.docscribe.model.SummaryTemplate
import wbmd.mobile.docscribe.model.Transcript
import wbmd.mobile.docscribe.model.TranscriptResponse
import wbmd.mobile.docscribe.model.isNotSummarized
import wbmd.mobile.docscribe.model.isSummarized
import wbmd.mobile.docscribe.navigation.DxNavigationRoute
import wbmd.mobile.docscribe.network.NetworkUtils
import wbmd.mobile.docscribe.network.ScribeApiRepository
import wbmd.mobile.docscribe.ui.base.ScribeBaseViewModel
import wbmd.mobile.docscribe.ui.base.ViewEvent
import wbmd.mobile.docscribe.ui.scribe.recording.recording.RecordingNavigation
import wbmd.mobile.docscribe.ui.scribe.settings.SettingsNavigation
import wbmd.mobile.docscribe.ui.scribe.summary.SummaryNavigation
import wbmd.mobile.docscribe.ui.scribe.summary.template.SummaryTemplateNavigation
import wbmd.mobile.docscribe.ui.scribe.tutorial.TutorialNavigation
import wbmd.mobile.docscribe.utils.DefaultPaginator
import wbmd.mobile.docscribe.utils.debounce

class HomeViewModel(
    private val apiRepository: ScribeApiRepository,
    private val analyticsDelegate: AnalyticsDelegate?,
    private val talsanoDelegate: TalsanoDelegate?,
    private val scribePrefs: ScribePrefs,
) : ScribeBaseViewModel<ViewEvent>() {

    companion object {
        /**
         * Picks the expiry dialog by the summary status, giving the summary variant when the visit
         * was summarized and the transcript variant otherwise.
         */
        fun getExpiredVisitDialog(summaryStatus: SummaryStatus): Alert.Home {
            return if (summaryStatus.isSummarized) {
                Alert.Home.ExpiredSummary
            } else {
                Alert.Home.ExpiredTranscript
            }
        }
    }

    /**
     * networkAvailable starts as null and becomes true or false only once onNetworkUpdated runs.
     */
    private val _state = MutableStateFlow(HomeState(networkAvailable = null))
    val state: StateFlow<HomeState>
        get() = _state

    /**
     * Pages start at key 1, and each next key is the page held in state plus one, so state.page
     * must always be the last page that was applied. Every callback writes into _state, which
     * makes the paginator and the state flow share paging, loading and refresh flags. The request
     * reads searchQuery from state at request time, so a query change followed by a reload pages
     * the new search from the start.
     */
    private var paginator = DefaultPaginator<TranscriptResponse, DataError.Network>(
        initialKey = 1,
        onRestData = {
            _state.update { it.copy(page = 1) }
        },
        onResultValid = { !it.result.isEmpty() },
        onLoadUpdated = { isLoading ->
            _state.update { it.copy(isLoading = isLoading) }
        },
        onRefreshUpdated = { isRefreshing ->
            _state.update { it.copy(isRefreshing = isRefreshing) }
        },
        onRequest = { nextPage ->
            apiRepository.getTranscripts(nextPage, ScribeConstants.ITEMS_PER_PAGE, _state.value.searchQuery)
        },
        getNextKey = {
            state.value.page + 1
        },
        onError = { error ->
            sendAnalytics(error)
            _state.update {
                // A failed page load switches the screen to the error flow, keeps the error for
                // display and clears the pull flag; auth errors are also reported to analytics
                // first.
                it.copy(
                    flow = HomeFlow.ERROR,
                    error = error,
                    wasPulled = false
                )
            }
        },
        onSuccess = { response, newPage ->
            withContext(Dispatchers.Main) {
                // Results are applied on the main dispatcher, so state updates from the request
                // happen there.
                updateStateWithResponse(
                    newTranscripts = response.result,
                    newPage = newPage,
                    lastPagination = response.pagination
                )
            }
        },
        onSuccessMultiple = { responses, lastPage, _ ->
            val offLineResponse = responses
                .sortedBy { it.pagination.page }
                .filter { pagedData -> pagedData.result.isNotEmpty() }
            val lastPagination = offLineResponse.last().pagination

            withContext(Dispatchers.Main) {
                // Pages are put in page order and empty pages are dropped before merging, and the
                // pagination of the highest non-empty page decides the end. For example, pages 2,
                // 1, 3 with page 3 empty merge as 1 then 2, using page 2's pagination.
                updateStateWithResponse(
                    newTranscripts = offLineResponse.flatMap { it.result },
                    newPage = lastPage,
                    lastPagination = lastPagination
                )
            }
        }
    )

    /**
     * Search debouncing runs in its own scope instead of viewModelScope, so it has to be cancelled
     * by hand when the view model goes away.
     */
    private val debounceScope = CoroutineScope(Dispatchers.Default)

    override fun onCleared() {
        debounceScope.cancel()
        super.onCleared()
    }

    /**
     * Appends the new transcripts to those already shown and marks the list as created, so
     * onAppear won't load again. The end is reached when the current page is at or past the page
     * count or nothing new came back; for example page 3 of 3 ends the list, while page 2 of 3
     * with results does not.
     */
    private fun updateStateWithResponse(
        newTranscripts: List<Transcript>,
        newPage: Int,
        lastPagination: Pagination
    ) {
        _state.update { oldState ->
            oldState.copy(
                flow = HomeFlow.SUCCESS,
                didCreated = true,
                pagination = lastPagination,
                page = newPage,
                endReached = lastPagination.numberOfPages <= lastPagination.page || newTranscripts.isEmpty(),
                transcripts = _state.value.transcripts + newTranscripts,
                wasPulled = false,
                wasReachedEnd = false
            )
        }
    }

    /**
     * A type of 0 means offline and also stores a no-internet error; any other value only marks
     * the network as available and leaves an earlier error in place.
     */
    override fun onNetworkUpdated(context: Context, type: Int) {
        if (type == 0) {
            _state.update { it.copy(error = DataError.Network.NoInternet, networkAvailable = false) }
        } else {
            _state.update { it.copy(networkAvailable = true) }
        }
    }

    /**
     * The base class handles the event first. Events not listed here are ignored. Retry resets the
     * paginator before loading so paging starts again from the first key.
     */
    override fun processEvents(event: ViewEvent) {
        super.processEvents(event)
        when (event) {
            is Event.OnBackClicked -> onBackClicked()
            is Event.TranscriptClicked -> onTranscriptSelected(
                transcript = event.transcript,
                summaryId = event.summaryId
            )

            is Event.OnPageLoaded -> onAppear(event.didAppear)
            is Event.OnTranscriptAction -> checkInternetWithToast(event.toAlert) {
                // Transcript actions run only when online; offline, a toast using the event's own
                // alert is shown instead.
                onTranscriptAction(event)
            }

            is Event.OnSettingsClicked -> onSettings()
            is Event.OnGenerateSummary -> onGenerateSummary(event.transcript)
            is Event.OnDelete -> deleteTranscript(event.transcript, event.summaryId)
            is Event.OnRefresh -> onRefresh()
            is Event.OnSearchQueryChanged -> onSearch(event.query)
            is Event.OnStartRecording -> onNavigateToRecordPage()
            is Event.OnReachedEnd -> onEndReached()
            is Event.OnNewTranscript -> onNewTranscript(event.isTestVisit)
            is Event.OnShowDialog -> onShowDialog(event)
            is Event.OnNotificationReceived -> onNotificationReceived(event.event)
            is Event.OnHelpClicked -> onHelpClicked()
            is Event.OnChooseTemplate -> onChooseTemplate(event.selectedTemplate)
            is Event.OnNetworkUpdated -> {
                onNetworkUpdated(event.context, event.type)
            }

            is Event.Retry -> {
                paginator.reset()
                loadTranscripts()
            }

            else -> Unit
        }
    }

    private fun onChooseTemplate(selectedTemplate: SummaryTemplate) {
        navigator.navigate(
            navRoute = SummaryTemplateNavigation(
                summaryTemplateId = selectedTemplate.templateId
            )
        )
    }

    /**
     * A notification with no type is ignored; a refresh notification only sets a flag, and the
     * reload happens on the next onAppear.
     */
    private fun onNotificationReceived(event: NotificationEvent) {
        when (event.type) {
            null -> Unit
            NotificationType.REFRESH_HOME -> {
                _state.update { it.copy(shouldRefresh = true) }
            }
        }
    }

    /**
     * isLoading is cleared before leaving so a running load doesn't leave the flag set.
     */
    private fun onBackClicked() {
        _state.update { it.copy(isLoading = false) }
        navigator.navigateOut()
    }

    /**
     * Asks for the next page while keeping the loaded list; loadItemsIfNecessary stops this once
     * endReached is set.
     */
    private fun onEndReached() {
        loadTranscripts(wasEndReached = true)
    }

    private fun onHelpClicked() {
        navigator.navigate(
            navRoute = TutorialNavigation(
                tutorialDone = "true"
            )
        )
    }

    /**
     * The test-visit choice is stored now and read later by onNavigateToRecordPage when the dialog
     * is confirmed.
     */
    private fun onNewTranscript(isTestVisit: Boolean) {
        checkInternetWithToast(Alert.Home.NewTranscript) {
            _state.update { it.copy(isTestVisit = isTestVisit) }
            showNewTranscriptDialogAlert()
        }
    }

    /**
     * Opens the new-visit confirmation dialog with a success result.
     */
    private fun showNewTranscriptDialogAlert() {
        _state.update {
            it.copy(
                alertState = it.alertState.copy(
                    type = AlertType.DIALOG,
                    alert = Alert.Home.NewTranscript,
                    status = AlertResult.SUCCESS
                )
            )
        }
    }

    /**
     * DELETE only opens a confirmation dialog and remembers the transcript and summary; the actual
     * removal comes later through the OnDelete event. A null summaryId asks to delete the whole
     * transcript, otherwise just that summary.
     */
    private fun onTranscriptAction(event: Event.OnTranscriptAction) {
        when (event.action) {
            TranscriptAction.OPEN_DX -> {
                onOpenDx(event.transcript)
            }

            TranscriptAction.COPY -> {
                copyPatientVisit(
                    context = event.context,
                    transcript = event.transcript,
                    selectedSummarizationId = event.summaryId
                )
            }

            TranscriptAction.DELETE -> {
                _state.update {
                    it.copy(
                        alertState = it.alertState.copy(
                            type = AlertType.DIALOG,
                            alert = if (event.summaryId == null) Alert.Home.DeleteTranscript else Alert.Home.DeleteSummary
                        ),
                        selectedTranscript = event.transcript,
                        selectedSummaryId = event.summaryId
                    )
                }
            }
        }
        // Analytics are sent after the action for COPY and DELETE only, and opening Dx sends
        // nothing.
        if (event.action != TranscriptAction.OPEN_DX) analyticsDelegate?.send(
            if (event.action == TranscriptAction.COPY) AnalyticsEvent.VISIT_LIST_COPY_ALL else AnalyticsEvent.VISIT_LIST_DELETE
        )
    }

    private fun onOpenDx(transcript: Transcript) {
        navigator.navigate(
            navRoute = DxNavigationRoute(
                transcriptId = transcript.transcriptId.toString(),
                isInsideScribe = true,
                patientName = transcript.patientName
            )
        )
    }

    private fun onSettings() {
        navigator.navigate(navRoute = SettingsNavigation())
    }

    /**
     * Offline, the refresh flag is set together with a no-internet toast and cleared after 300 ms,
     * so the refresh state turns off again without any request.
     */
    private fun onRefresh(): Job = viewModelScope.launch {
        if (NetworkUtils.isOnline()) loadTranscripts(wasPullToRefresh = true)
        else {
            _state.update {
                it.copy(
                    isRefreshing = true,
                    alertState = it.alertState.copy(
                        type = AlertType.TOAST,
                        alert = Alert.Home.LoadTranscripts,
                        status = AlertResult.NO_INTERNET
                    )
                )
            }
            delay(300L)
            _state.update { it.copy(isRefreshing = false) }
        }
    }

    /**
     * The new query is stored at once, but loading waits for the debounce. It loads when the query
     * has at least 2 characters or when a non-empty query is cleared; for example "a" loads
     * nothing, "ab" loads, and going from "ab" to "" loads the full list again. Each load restarts
     * from page 1.
     */
    private fun onSearch(query: String) {
        val previousQuery = _state.value.searchQuery
        _state.update { it.copy(searchQuery = query) }
        val debounceSearch = debounce {
            if ((previousQuery.isNotEmpty() && query.isEmpty()) || (query.length >= 2)) {
                loadTranscripts()
            }
        }

        debounceScope.launch {
            debounceSearch()
        }
    }

    /**
     * The dialog is closed first, then the new-visit or test-visit analytics event is sent, and
     * then the recording screen opens with an empty first argument.
     */
    private fun onNavigateToRecordPage(): Job = viewModelScope.launch {
        dismissDialog {
            analyticsDelegate?.let {
                val event =
                    if (_state.value.isTestVisit) AnalyticsEvent.TEST_NEW_VISIT
                    else AnalyticsEvent.NEW_VISIT

                it.send(event)
            }
            navigator.navigate(
                navRoute = RecordingNavigation("", _state.value.isTestVisit)
            )
        }
    }

    /**
     * Hides the alert by setting its type to NONE and then runs completion right away on the same
     * thread.
     */
    private fun dismissDialog(completion: () -> Unit) {
        _state.update {
            it.copy(
                alertState = it.alertState.copy(
                    type = AlertType.NONE,
                    alert = Alert.Home.NewTranscript
                )
            )
        }

        completion()
    }

    /**
     * Expired visits stop here with a dialog. Otherwise loading and copying flags are set before
     * the summary is fetched on IO; for every emitted result the flags are cleared on the main
     * thread, while the clipboard is written only for a success with a summary found.
     */
    private fun copyPatientVisit(context: Context, transcript: Transcript, selectedSummarizationId: Int?) {
        if (validateExpiredTranscript(transcript = transcript).not()) return
        _state.update {
            it.copy(
                isLoading = true,
                isCopying = true,
            )
        }

        viewModelScope.launch(Dispatchers.IO) {
            apiRepository.loadSummary(transcript.transcriptId).collectLatest { result ->
                val textToCopy = (result as? DataResult.Success)?.let {
                    getSummaryText(it, selectedSummarizationId)
                }

                withContext(Dispatchers.Main) {
                    if (textToCopy != null) {
                        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        clipboard.setPrimaryClip(ClipData.newPlainText("summary", textToCopy))
                    }
                    _state.update { it.copy(isLoading = false, isCopying = false) }
                }
            }
        }
    }

    /**
     * Uses the summarization whose id matches the selected one and falls back to the first
     * summarization when the id is null or not found. For example, ids 7 and 9 with a selection of
     * 9 pick 9, and a selection of 4 picks 7. The result is null when there are no summarizations
     * or the chosen one has no summary.
     */
    private fun getSummaryText(
        result: DataResult.Success<SummaryResponse, out DataError>,
        selectedSummarizationId: Int?
    ): String? {
        val summarization: Summarization? = if (selectedSummarizationId != null) {
            val id = selectedSummarizationId.toInt()
            result.data.summarization.find {
                it.summaryId == id
            } ?: result.data.summarization.firstOrNull()
        } else {
            result.data.summarization.firstOrNull()
        }

        return summarization?.summary?.templateSectionsToJson
    }

    /**
     * Returns false for an expired transcript after showing the expired-summary dialog and
     * reloading the list from the first page; callers must stop when it returns false.
     */
    private fun validateExpiredTranscript(transcript: Transcript): Boolean {
        if (transcript.isExpired()) {
            _state.update {
                it.copy(
                    alertState = it.alertState.copy(
                        type = AlertType.DIALOG,
                        alert = Alert.Home.ExpiredSummary
                    ),
                    selectedTranscript = transcript
                )
            }
            loadTranscripts()

            return false
        }

        return true
    }

    /**
     * Deletes the whole transcript when no summary id is given or when the visit has at most one
     * summarization; otherwise only that summary is deleted. For example, summaryId 5 on a visit
     * with one summarization deletes the transcript itself.
     */
    private fun deleteTranscript(transcript: Transcript, summaryId: Int?): Job =
        viewModelScope.launch {
            // The alert type and result are left at their defaults, and the patient name is
            // carried as the message.
            _state.update {
                it.copy(
                    alertState = AlertState(
                        alert = Alert.Home.NewTranscript,
                        message = transcript.patientName
                    )
                )
            }

            // Deleting the only summary of a visit removes the whole transcript.
            val isLastSummary = summaryId != null && transcript.summarization.size <= 1
            val result =
                if (summaryId == null || isLastSummary) apiRepository.deleteTranscript(transcript.transcriptId)
                else apiRepository.deleteSummary(
                    summaryId,
                    transcriptId = transcript.transcriptId
                )

            result.collectLatest { response ->
                when (response) {
                    is DataResult.Failure -> {
                        sendAnalytics(response.error)
                        // On failure the alert is emptied and the error is exposed through flow
                        // and error.
                        _state.update {
                            it.copy(
                                flow = HomeFlow.ERROR,
                                alertState = it.alertState.copy(
                                    type = AlertType.NONE,
                                    alert = Alert.Home.NewTranscript,
                                    message = "",
                                    status = AlertResult.SUCCESS
                                ),
                                error = response.error
                            )
                        }
                    }

                    is DataResult.Success -> {
                        // The refresh flag is set only when a summary was removed and the visit
                        // still exists; the list is reloaded in both cases.
                        if (summaryId != null && !isLastSummary) {
                            _state.update { it.copy(shouldRefresh = true) }
                        }
                        withContext(Dispatchers.Main) {
                            loadTranscripts()
                        }
                    }
                }
            }
        }

    /**
     * Uses the template held in state, which onAppear may have replaced with the one restored from
     * navigation, and opens the summary screen as not yet summarized.
     */
    private fun onGenerateSummary(transcript: Transcript) {
        val template = _state.value.summaryTemplate
        navigator.navigate(
            SummaryNavigation(
                transcriptId = transcript.transcriptId,
                patientName = transcript.patientName,
                summaryTemplateId = template.templateId,
                summaryTemplateName = template.templateName,
                summarized = false
            )
        )
    }

    /**
     * Copies only the type and alert from the event and keeps the other alert fields.
     */
    private fun onShowDialog(event: Event.OnShowDialog) {
        _state.update {
            it.copy(
                alertState = it.alertState.copy(
                    type = event.type,
                    alert = event.alert
                )
            )
        }
    }

    /**
     * Expired visits stop at the expiry dialog. Unsummarized visits open the generate dialog and
     * remember the transcript; summarized ones open the summary screen with the default template
     * and the given summary id. A status that is neither leads to no action.
     */
    private fun onTranscriptSelected(transcript: Transcript, summaryId: Int?) {
        if (validateExpiredTranscript(transcript = transcript).not()) return
        val message =
            if (transcript.summaryStatusId.isNotSummarized) Alert.Home.GenerateSummary
            else Alert.Home.LoadSummary

        checkInternetWithToast(message) {
            if (transcript.summaryStatusId.isNotSummarized) {
                _state.update {
                    it.copy(
                        alertState = it.alertState.copy(
                            type = AlertType.DIALOG,
                            alert = Alert.Home.GenerateSummary
                        ),
                        selectedTranscript = transcript
                    )
                }
            } else if (transcript.summaryStatusId.isSummarized) {
                val template = SummaryTemplate.defaultTemplate
                navigator.navigate(
                    SummaryNavigation(
                        transcriptId = transcript.transcriptId,
                        patientName = transcript.patientName,
                        summaryTemplateId = template.templateId,
                        summaryTemplateName = template.templateName,
                        summarized = true,
                        summaryId = summaryId
                    )
                )
            }
        }
    }

    /**
     * Stores visibility and does nothing more when the screen is hidden. On showing, it sends the
     * stop-tracking event, triggers the survey once after a summary is done and marks it done,
     * then restores the selected template when both its id and name were saved. A load runs only
     * on the first appearance or when a refresh was requested.
     */
    override fun onAppear(didAppear: Boolean) {
        _state.update { it.copy(didAppear = didAppear) }
        if (!didAppear) return
        toggleSolraRenTracking(isEnabled = false)
        if (!scribePrefs.surveyDone && scribePrefs.summaryDone) {
            talsanoDelegate?.onSurveyForAction("FirstScribeVisit")
            scribePrefs.surveyDone = true
        }
        // Restore the template chosen on the template screen, if any.
        val templateId = navigator.restoreData<Int?>("selected_template")
        val templateName = navigator.restoreData<String?>("selected_template_name")
        if (templateId != null && templateName != null) {
            _state.update {
                it.copy(
                    summaryTemplate = SummaryTemplate(
                        templateId = templateId,
                        templateName = templateName
                    )
                )
            }
        }

        val state = _state.value
        if (!state.didCreated || state.shouldRefresh) loadTranscripts()
    }

    /**
     * With no flags, needToRefresh is true and the list is reloaded from page 1. An end-reached
     * load keeps the list and asks for the next page, and a pull-to-refresh clears the list and
     * marks it as pulled.
     */
    private fun loadTranscripts(
        wasPullToRefresh: Boolean = false,
        wasEndReached: Boolean = false,
        needToRefresh: Boolean = !wasPullToRefresh && !wasEndReached
    ): Job =
        viewModelScope.launch {
            updateState(wasPullToRefresh = wasPullToRefresh, needToRefresh = needToRefresh, wasEndReached = wasEndReached)
            loadItemsIfNecessary(needToRefresh = needToRefresh, wasPullToRefresh = wasPullToRefresh)
        }

    /**
     * shouldRefresh is cleared on every load. endReached is reset only when starting over, so a
     * refresh can page again after the end was hit.
     */
    private fun updateState(wasPullToRefresh: Boolean, needToRefresh: Boolean, wasEndReached: Boolean) {
        _state.update { oldState ->
            // A pull-to-refresh or a forced refresh starts again from the first page.
            val keepLoaded = !wasPullToRefresh && !needToRefresh

            oldState.copy(
                transcripts = if (keepLoaded) oldState.transcripts else emptyList(),
                page = if (keepLoaded) oldState.page else 1,
                shouldRefresh = false,
                endReached = if (keepLoaded) oldState.endReached else false,
                wasPulled = wasPullToRefresh,
                wasReachedEnd = wasEndReached
            )
        }
    }

    /**
     * Runs after updateState, so a refresh sees endReached already false. A load already in flight
     * or a list that already ended makes this a no-op. The page is refreshed for pull-to-refresh
     * and forced reloads, but not for end-of-list paging.
     */
    private suspend fun loadItemsIfNecessary(needToRefresh: Boolean, wasPullToRefresh: Boolean) {
        val state = _state.value
        if (state.isLoading || state.endReached) return
        paginator.loadNextItems(
            wasPulled = wasPullToRefresh,
            refreshPage = wasPullToRefresh || needToRefresh
        )
    }

    /**
     * Offline, shows a no-internet toast with the given alert and skips the action; online, runs
     * the action right away on the caller's thread.
     */
    private fun checkInternetWithToast(
        message: Alert.Home,
        actionOnCheck: () -> Unit
    ) {
        if (NetworkUtils.isOnline().not()) {
            _state.update {
                it.copy(
                    alertState = it.alertState.copy(
                        type = AlertType.TOAST,
                        alert = message,
                        status = AlertResult.NO_INTERNET
                    )
                )
            }
            return
        }

        actionOnCheck()
    }

    private fun toggleSolraRenTracking(isEnabled: Boolean) {
        analyticsDelegate?.let {
            val event =
                if (isEnabled) AnalyticsEvent.START_TRACKING
                else AnalyticsEvent.STOP_TRACKING
            it.sendSolraRenEvent(event)
        }
    }

    /**
     * Only authentication errors are reported; other errors send nothing.
     */
    private fun sendAnalytics(error: DataError?) {
        if (error.isAuthenticationError()) {
            analyticsDelegate?.send(AnalyticsEvent.AUTH_FAIL)
        }
    }
}
