/*
 * Runs the summary screen for one transcript. It loads an existing summary or generates a new one
 * through the API repository, keeps all screen state in one StateFlow, and turns UI events into
 * edits, copies, deletes, feedback, template changes and navigation. processEvents is the single
 * entry point, and most branches replace the state with a copy so the UI redraws from one
 * immutable snapshot. Each network call runs in viewModelScope, collects a DataResult flow and
 * hands the result to the shared success or error handler. Edits change summary while
 * localSummaryBackup keeps the last baseline: cancel restores it and save replaces it.
 */
package wbmd.mobile.docscribe.ui.scribe.summary

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import wbmd.mobile.docscribe.config.ScribePrefs
import wbmd.mobile.docscribe.config.ScribeSessionManager
import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.data.DataResult
import wbmd.mobile.docscribe.data.isBadRequest
import wbmd.mobile.docscribe.data.isNonMedical
import wbmd.mobile.docscribe.data.isNotFoundSummary
import wbmd.mobile.docscribe.data.isSummaryExist
import wbmd.mobile.docscribe.delegates.AnalyticsDelegate
import wbmd.mobile.docscribe.delegates.AnalyticsEvent
import wbmd.mobile.docscribe.extensions.convertToJson
import wbmd.mobile.docscribe.extensions.copyToClipboard
import wbmd.mobile.docscribe.extensions.hasEmptyFields
import wbmd.mobile.docscribe.extensions.hasPatientNameEmpty
import wbmd.mobile.docscribe.extensions.isDifferentFrom
import wbmd.mobile.docscribe.extensions.isExpired
import wbmd.mobile.docscribe.extensions.toDynamicSummaryDetails
import wbmd.mobile.docscribe.extensions.toJson
import wbmd.mobile.docscribe.model.Alert
import wbmd.mobile.docscribe.model.AlertResult
import wbmd.mobile.docscribe.model.AlertState
import wbmd.mobile.docscribe.model.AlertType
import wbmd.mobile.docscribe.model.LocalSummaryTemplate
import wbmd.mobile.docscribe.model.Summarization
import wbmd.mobile.docscribe.model.SummaryRequest
import wbmd.mobile.docscribe.model.SummaryResponse
import wbmd.mobile.docscribe.model.SummaryTemplate
import wbmd.mobile.docscribe.model.SummaryUpdate
import wbmd.mobile.docscribe.navigation.NavigationRoute
import wbmd.mobile.docscribe.network.NetworkUtils
import wbmd.mobile.docscribe.network.ScribeApiRepository
import wbmd.mobile.docscribe.ui.base.ScribeBaseViewModel
import wbmd.mobile.docscribe.ui.base.ViewEvent
import wbmd.mobile.docscribe.ui.scribe.summary.template.SummaryTemplateNavigation

/**
 * Route arguments come from savedStateHandle. analyticsDelegate is nullable, so every analytics
 * send uses a safe call and is skipped when no delegate is given.
 */
class SummaryViewModel(
    savedStateHandle: SavedStateHandle,
    val apiRepository: ScribeApiRepository,
    private val analyticsDelegate: AnalyticsDelegate?,
    val scribePrefs: ScribePrefs,
) : ScribeBaseViewModel<ViewEvent>(
) {
    /**
     * Read once at construction and never reassigned, so a later template pick does not change
     * route.summaryTemplateId or route.summaryId.
     */
    val route = SummaryNavigation(savedStateHandle)

    /**
     * Seven reasons for the dislike feedback dialog, all unselected at start. onFeedbackPosted
     * later sends one analytics event for each entry the user selected, with the entry's text as
     * suffix.
     */
    private val feedbackChoice = listOf(
        FeedbackChoice("Factual inaccuracy", isSelected = false),
        FeedbackChoice("Omitted key information", isSelected = false),
        FeedbackChoice("Included unnecessary detail", isSelected = false),
        FeedbackChoice("Misinterpreted conversation", isSelected = false),
        FeedbackChoice("Oversimplified information", isSelected = false),
        FeedbackChoice("Language/grammar issues", isSelected = false),
        FeedbackChoice("Other", isSelected = false),
    )

    /**
     * The starting state depends on route.summarized. When true, an existing summary will be
     * loaded, so isLoading starts true with LOAD_IN_PROGRESS. When false, isLoading starts false
     * with GENERATION_IN_PROGRESS. Nothing is fetched here; onDidAppear starts the first request.
     */
    private val _state = MutableStateFlow(
        SummaryPageState(
            isLoading = route.summarized,
            isSummarized = route.summarized,
            transcriptId = route.transcriptId,
            patientName = route.patientName,
            selectedSummaryId = route.summaryId,
            status = if (route.summarized) SummaryStatus.LOAD_IN_PROGRESS else SummaryStatus.GENERATION_IN_PROGRESS,
            feedbackChoices = feedbackChoice,
            networkAvailable = true,
        )
    )

    /**
     * Read-only view of _state for the UI.
     */
    val state: StateFlow<SummaryPageState>
        get() = _state

    /**
     * Chooses the summarization that save, feedback and template logic act on: the entry whose
     * summaryId equals route.summaryId, else the first entry, else null for an empty list.
     * Example: route id 7 and entry ids [3, 7] give 7; route id 9 gives 3. It reads
     * route.summaryId, not state.selectedSummaryId.
     */
    private fun selected(response: SummaryResponse): Summarization? {
        route.summaryId?.let { targetId ->
            val exact = response.summarization.firstOrNull { it.summaryId == targetId }
            if (exact != null) return exact
        }
        return response.summarization.firstOrNull()
    }

    /**
     * Fetches the stored summary on the IO dispatcher. The 300 ms wait comes before the guard
     * check, so the flag is read after the wait.
     */
    private fun loadSummary() = viewModelScope.launch(Dispatchers.IO) {
        delay(300)
        // isProcessingSummary is shared with generateSummary and regenerateSummaryWithTemplate.
        // While it is set, a new request returns without calling the API. The result handlers
        // clear it.
        if (_state.value.isProcessingSummary) return@launch
        _state.update {
            it.copy(isProcessingSummary = true)
        }
        // collectLatest drops work on an older emission when a newer one arrives. The LOADING type
        // keeps generation-failure analytics and the generation-error mapping out of this path.
        apiRepository.loadSummary(_state.value.transcriptId).collectLatest {
            when (it) {
                is DataResult.Success -> {
                    handleSummaryGenerationSuccess(it.data, SummaryLoadingType.LOADING)
                }

                is DataResult.Failure -> {
                    handleSummaryGenerationError(it.error, SummaryLoadingType.LOADING)
                }

            }
        }
    }

    /**
     * Unlike loadSummary there is no delay before the guard. The request uses the current patient
     * name, which may have been edited, the template name and id mapped from the route, and the
     * specialty from the session profile, which is null when no profile is set.
     */
    private fun generateSummary() = viewModelScope.launch(Dispatchers.IO) {
        if (_state.value.isProcessingSummary) return@launch
        _state.update {
            it.copy(isProcessingSummary = true)
        }
        apiRepository.generateSummary(
            SummaryRequest(
                transcriptId = _state.value.transcriptId,
                patientName = _state.value.patientName,
                template = LocalSummaryTemplate.returnTemplateTypeString(route.summaryTemplateName),
                templateId = LocalSummaryTemplate.fromIntCodeOrNull(route.summaryTemplateId),
                specialityId = ScribeSessionManager.userProfile?.specialityId,
            )
        ).collectLatest {
            when (it) {
                is DataResult.Success -> {
                    handleSummaryGenerationSuccess(it.data, SummaryLoadingType.GENERATING)
                }

                is DataResult.Failure -> {
                    handleSummaryGenerationError(it.error, SummaryLoadingType.GENERATING)
                }

            }
        }
    }

    /**
     * Clears the flag first so the loadSummary call below passes its guard.
     */
    private fun handleSummaryGenerationError(error: DataError.Network, generateType: SummaryLoadingType) {
        _state.update { it.copy(isProcessingSummary = false) }
        // The summary already exists on the server, so load it instead
        if (error.isBadRequest() && error.isSummaryExist()) {
            loadSummary()
            return
        }
        // Only generate and regenerate attempts count as generation failures in analytics.
        if (generateType.isGenerating()) {
            analyticsDelegate?.send(AnalyticsEvent.GENERATE_SUMMARY_FAIL)
        }
        // Maps the raw error to the one the screen shows. A failed generation becomes
        // GenerationError unless the error is non-medical. Otherwise a not-found summary is shown
        // as NonMedicalTranscript, and anything else passes through. Example: NoInternet while
        // GENERATING gives GenerationError(true); the same error while LOADING stays NoInternet.
        val displayError: DataError.Network = if (generateType.isGenerating() && !error.isNonMedical()) {
            DataError.Network.GenerationError(error == DataError.Network.NoInternet)
        } else if (error.isNotFoundSummary()) {
            DataError.Network.NonMedicalTranscript(null)
        } else {
            error
        }
        _state.update {
            it.copy(
                isLoading = false,
                status = SummaryStatus.FAILED,
                error = displayError
            )
        }
    }

    /**
     * emit suspends, so it runs in a coroutine. onEditAction uses it after it finds an expired
     * summary.
     */
    private fun sendRefreshEvent() = viewModelScope.launch {
        ScribeSessionManager.refreshEvent.emit(Unit)
    }

    /**
     * A success with a null summarization list is treated as a failure with the Unknown error.
     */
    private fun handleSummaryGenerationSuccess(data: SummaryResponse, generateType: SummaryLoadingType) {
        _state.update { it.copy(isProcessingSummary = false) }
        if (data.summarization == null) {
            _state.update {
                it.copy(
                    isLoading = false,
                    status = SummaryStatus.FAILED,
                    error = DataError.Network.Unknown
                )
            }
        } else {
            // VIEW_SUMMARY is skipped only for the updating type; LOADING and GENERATING both send
            // it.
            if (!generateType.isUpdating()) {
                analyticsDelegate?.send(AnalyticsEvent.VIEW_SUMMARY)
            }
            // Both summary and localSummaryBackup take the fresh response, so unsaved edits are
            // replaced and the backup becomes this server copy. A null selectedSummaryId stays
            // null. Otherwise it takes the id that selected() picks and keeps the old id when the
            // list is empty.
            _state.update {
                it.copy(
                    isLoading = false,
                    isSummarized = true,
                    summary = data,
                    localSummaryBackup = data,
                    selectedSummaryId = it.selectedSummaryId?.let { id -> selected(data)?.summaryId ?: id },
                    status = SummaryStatus.FINISHED
                )
            }
        }
    }

    /**
     * The base class handles the event first. The when then matches by type, and events not listed
     * here do nothing in this class.
     */
    override fun processEvents(event: ViewEvent) {
        super.processEvents(event)
        when {
            event is ViewEvent.OnPageLoaded -> onDidAppear(event.didLoaded)
            // Resets loading and status the same way the initial state does, then reruns
            // onDidAppear(true). That call checks again for a picked template and repeats the load
            // or generate. The error field is not cleared here.
            event is SummaryEvent.OnRetry -> {
                val status = if (route.summarized)
                    SummaryStatus.LOAD_IN_PROGRESS else SummaryStatus.GENERATION_IN_PROGRESS
                _state.update {
                    it.copy(
                        isLoading = route.summarized,
                        status = status
                    )
                }
                onDidAppear(true)
            }
            event is SummaryEvent.OnError -> {
                _state.update {
                    it.copy(
                        isLoading = false,
                        status = SummaryStatus.FAILED,
                        error = event.error
                    )
                }
            }
            event is SummaryEvent.OnCopy -> onCopySection(event.content, event.context)
            event is SummaryEvent.OnCopyAll -> onCopyAll(event.context)
            // Opens the delete confirmation only when online; offline, a NO_INTERNET toast is
            // shown instead. No action is passed, so the offline exceptions never apply to this
            // event.
            event is SummaryEvent.OnDeleteSummary -> checkInternetWithToast(Alert.Summary.DeleteTranscript) {
                _state.update {
                    it.copy(
                        alertState = it.alertState.copy(
                            type = AlertType.DIALOG,
                            alert = Alert.Summary.DeleteTranscript
                        )
                    )
                }
            }
            event is SummaryEvent.OnNavigate -> navigateTo(event.route)
            // The confirmed delete that calls the API, reached from the dialog opened by
            // OnDeleteSummary.
            event is SummaryEvent.OnDelete -> onDeleteSummary()
            // Hides the current dialog or toast but keeps its alert and status values.
            event is SummaryEvent.OnDismissDialog -> _state.update {
                it.copy(
                    alertState = it.alertState.copy(
                        type = AlertType.NONE
                    )
                )
            }

            event is SummaryEvent.OnGoBack -> navigator.popBackStack()
            event is SummaryEvent.OnGoToHome -> gotToHome()
            // Menu actions go through the online check and validation first. Confirmed actions
            // skip both and run directly.
            event is SummaryEvent.OnMenuAction -> onPerformNotConfirmedAction(event.action)
            event is SummaryEvent.OnMenuActionConfirmed -> oPerformActionConfirmed(event.action)
            event is SummaryEvent.OnPatientNameChange -> onPatientNameChange(event.patientName)
            event is SummaryEvent.OnEditSummarization -> onEditSummarization(event.index, event.summarization)
            event is SummaryEvent.OnNetworkUpdated -> onNetworkUpdated(event.context, event.type)
            event is SummaryEvent.OnSummaryShown -> onSummaryShown()
            event is SummaryEvent.OnSummaryDisclaimer -> onSummaryDisclaimer()
            event is SummaryEvent.OnFeedbackClicked -> onFeedbackClicked(event)
            event is SummaryEvent.OnFeedbackPosted -> onFeedbackPosted(event)
            event is SummaryEvent.OnChangeTemplate -> onChangeTemplate()
        }
    }

    /**
     * Last step of the dislike flow. It marks feedback as done in prefs for the selected summary,
     * clears isLiked and shows a success toast. With no summary or an empty list none of this
     * happens, but the reason analytics below are still sent.
     */
    private fun onFeedbackPosted(event: SummaryEvent.OnFeedbackPosted) {
        _state.value.summary?.let { summary ->
            selected(summary)?.let {
                scribePrefs.updateFeedback(it.summaryId)
                _state.update {
                    it.copy(
                        isLiked = false,
                        alertState = AlertState(
                            AlertType.TOAST,
                            Alert.Summary.FeedbackPosted,
                            status = AlertResult.SUCCESS
                        )
                    )
                }
            }
        }

        event.list.forEach {
            if (it.isSelected) {
                analyticsDelegate?.send(
                    AnalyticsEvent.withSuffix(AnalyticsEvent.SUMMARY_DISLIKED, it.text)
                )
            }
        }
    }

    /**
     * A like sends analytics, sets isLiked, shows a toast and records the feedback in prefs. A
     * dislike only opens the feedback dialog, and recording waits for onFeedbackPosted.
     */
    private fun onFeedbackClicked(event: SummaryEvent.OnFeedbackClicked) {
        if (event.isLiked) {
            analyticsDelegate?.send(
                AnalyticsEvent.SUMMARY_LIKED,
            )
            _state.update {
                it.copy(
                    isLiked = true,
                    alertState = AlertState(
                        AlertType.TOAST,
                        Alert.Summary.FeedbackPosted,
                        status = AlertResult.SUCCESS
                    )
                )
            }
            // Save feedback to prefs
            _state.value.summary?.let { s ->
                selected(s)?.let { scribePrefs.updateFeedback(it.summaryId) }
            }
        } else {
            _state.update {
                it.copy(
                    alertState = it.alertState.copy(
                        type = AlertType.DIALOG,
                        alert = Alert.Summary.SummaryFeedback
                    )
                )
            }
        }
    }

    /**
     * Opens the disclaimer dialog; OnDismissDialog closes it.
     */
    private fun onSummaryDisclaimer() {
        _state.update {
            it.copy(
                alertState = it.alertState.copy(
                    type = AlertType.DIALOG,
                    alert = Alert.Summary.SummaryDisclaimer
                )
            )
        }
    }

    /**
     * showFeedback is set once. While it is null, it becomes true when prefs has no feedback for
     * the selected summary, and later calls keep that value. If no summary is loaded yet it stays
     * null and the next call tries again.
     */
    private fun onSummaryShown() {
        if (!scribePrefs.summaryDone) {
            scribePrefs.summaryDone = true
        }
        if (state.value.showFeedback == null) {
            _state.value.summary?.let { summary ->
                selected(summary)?.let { summarization ->
                    _state.update {
                        it.copy(showFeedback = !scribePrefs.isFeedbackDone(summarization.summaryId))
                    }
                }
            }
        }

    }

    /**
     * Runs on page load and on retry. The template screen leaves its choice in the navigator under
     * these two keys, and both must be present for a template change.
     */
    private fun onDidAppear(didAppear: Boolean) {
        if (didAppear) {
            val selectedTemplate =
                navigator.restoreData<Int?>("selected_template")

            val selectedTemplateName =
                navigator.restoreData<String?>("selected_template_name")

            if (selectedTemplate != null && selectedTemplateName != null) {
                val summary = _state.value.summary
                // When a summary with at least one entry is loaded, the current id is the route id
                // mapped through LocalSummaryTemplate and parsed to Int, falling back to the raw
                // route id if either step gives null. With no entries it is the raw route id.
                // onChangeTemplate uses the same computation.
                val currentTemplateId = if (summary != null && selected(summary) != null) {
                    LocalSummaryTemplate.fromIntCodeOrNull(route.summaryTemplateId)?.toIntOrNull() ?: route.summaryTemplateId
                } else {
                    route.summaryTemplateId
                }

                // Picking the template already in use does not regenerate.
                if (selectedTemplate != currentTemplateId) {
                    onTemplateChange(
                        SummaryTemplate(
                            templateId = selectedTemplate,
                            templateName = selectedTemplateName
                        )
                    )
                }
            }

            // No request is made after a non-medical error. Otherwise the screen loads when a
            // summary exists and generates when not, and both calls are guarded by
            // isProcessingSummary.
            if (!_state.value.error.isNonMedical()) {
                if (_state.value.isSummarized) loadSummary() else generateSummary()
            }
        }
    }

    /**
     * Copies one section as JSON. The toast reports ERROR when the JSON string is empty and
     * SUCCESS otherwise.
     */
    private fun onCopySection(content: Pair<String, String>, context: Context) {
        analyticsDelegate?.send(
            AnalyticsEvent.SUMMARY_COPY_SECTION,
        )
        val json = content.convertToJson()
        json.copyToClipboard(context)

        _state.update {
            it.copy(
                alertState = it.alertState.copy(
                    type = AlertType.TOAST,
                    alert = Alert.Summary.CopySummary,
                    status = if (json.isEmpty()) AlertResult.ERROR else AlertResult.SUCCESS
                )
            )
        }
    }

    /**
     * An expired summary shows a dialog, asks the session to refresh and leaves edit mode off.
     * With no summary loaded, edit mode still turns on.
     */
    private fun onEditAction() {
        _state.value.summary?.let {
            if (it.isExpired()) {
                _state.update {
                    it.copy(
                        alertState = it.alertState.copy(
                            type = AlertType.DIALOG,
                            alert = Alert.Summary.ExpiredSummary,
                            status = AlertResult.ERROR
                        )
                    )
                }
                sendRefreshEvent()
                return
            }
        }

        _state.update {
            it.copy(editMode = true)
        }

        analyticsDelegate?.send(
            AnalyticsEvent.EDIT_SUMMARY,
        )
    }

    /**
     * A type of 0 is treated as offline and sets the NoInternet error. Any other value only sets
     * networkAvailable back to true and leaves the error field unchanged.
     */
    override fun onNetworkUpdated(context: Context, type: Int) {
        if (type == 0) {
            _state.update {
                it.copy(
                    error = DataError.Network.NoInternet,
                    networkAvailable = false
                )
            }
        } else {
            _state.update {
                it.copy(
                    networkAvailable = true
                )
            }
        }
    }

    /**
     * Offline, SAVE and EDIT are blocked with a toast built from action.toSummaryAlert. CLOSE and
     * CANCEL are in the default exceptions, so they run offline. Each action then passes its
     * confirm alert to validation.
     */
    private fun onPerformNotConfirmedAction(action: SummaryMenuAction) {
        checkInternetWithToast(action.toSummaryAlert, action) {
            when (action) {
                SummaryMenuAction.CANCEL -> onValidateMenuActionPerform(
                    Alert.Summary.CancelEditing,
                    action
                )

                SummaryMenuAction.SAVE -> onValidateMenuActionPerform(
                    Alert.Summary.SaveEmpty,
                    action
                )

                SummaryMenuAction.EDIT -> onValidateMenuActionPerform(
                    Alert.Summary.EditSummary,
                    action
                )

                SummaryMenuAction.CLOSE -> onValidateMenuActionPerform(
                    Alert.Summary.CancelSaving,
                    action
                )
            }
        }
    }

    /**
     * Runs the action with no further checks. Validation calls it directly when no confirmation is
     * needed, and the confirm dialog calls it through OnMenuActionConfirmed.
     */
    private fun oPerformActionConfirmed(action: SummaryMenuAction) {
        when (action) {
            SummaryMenuAction.CANCEL -> onCancelEditing()
            SummaryMenuAction.SAVE -> onSaveAction()
            SummaryMenuAction.EDIT -> onEditAction()
            SummaryMenuAction.CLOSE -> onCloseAction()
        }
    }

    /**
     * Requires a loaded summary and backup, because both casts throw on null.
     */
    private fun onValidateMenuActionPerform(
        alertType: Alert.Summary,
        action: SummaryMenuAction
    ) {

        val backup = _state.value.localSummaryBackup as SummaryResponse
        val summary = _state.value.summary as SummaryResponse

        /**
         * checks if Local copy of the summary has changes
         */
        val (alert, hasEmptyField) = when (action) {
            // For CANCEL and CLOSE the flag means the edits differ from the backup, so a
            // confirmation is needed only when something would be lost.
            SummaryMenuAction.CANCEL -> {
                Pair(alertType, backup.isDifferentFrom(summary))
            }

            SummaryMenuAction.SAVE -> {
                // An empty patient name takes priority and gives SaveEmptyName. Otherwise
                // SaveEmpty is shown only when some field is empty.
                if (summary.hasPatientNameEmpty()) Pair(
                    Alert.Summary.SaveEmptyName, summary.hasPatientNameEmpty()
                ) else Pair(Alert.Summary.SaveEmpty, summary.hasEmptyFields())
            }

            // EDIT never needs a dialog here and goes straight to onEditAction.
            SummaryMenuAction.EDIT -> Pair(alertType, false)
            SummaryMenuAction.CLOSE -> {
                Pair(alertType, backup.isDifferentFrom(summary))
            }
        }

        // A true flag opens the matching dialog, and the user's confirmation later runs the
        // action. A false flag runs it now. Example: cancel with no edits restores at once; cancel
        // after edits asks first.
        if (hasEmptyField) {
            _state.update {
                it.copy(
                    alertState = it.alertState.copy(
                        type = AlertType.DIALOG,
                        alert = alert
                    )
                )
            }
        } else {
            oPerformActionConfirmed(action)
        }

    }

    private fun onCloseAction() = viewModelScope.launch {
        navigator.navigateToRoot()
    }

    /**
     * Turns on loading, leaves edit mode and hides any alert before the API call.
     */
    private fun onDeleteSummary() = viewModelScope.launch {
        _state.update {
            it.copy(
                isLoading = true,
                editMode = false,
                alertState = it.alertState.copy(
                    type = AlertType.NONE
                )
            )
        }
        // The values read from this snapshot decide which delete endpoint is called.
        val snapshot = _state.value
        val totalSummaries = snapshot.summary?.summarization?.size ?: 0
        // With one summarization or none, the whole transcript is deleted. Example: three entries
        // and selectedSummaryId 5 call deleteSummary(5) and then reload. A single entry calls
        // deleteTranscript and returns to the root screen.
        val deletingAllSummaries = totalSummaries <= 1
        val flow = if (snapshot.selectedSummaryId == null || deletingAllSummaries) {
            apiRepository.deleteTranscript(snapshot.transcriptId)
        } else {
            apiRepository.deleteSummary(
                summaryId = snapshot.selectedSummaryId,
                transcriptId = snapshot.transcriptId,
            )
        }
        // After a partial delete, loadSummary fetches the remaining summaries and its success
        // handler clears loading. A failure shows the error with FAILED status.
        flow.collectLatest {
            when (it) {
                is DataResult.Success -> {
                    if (deletingAllSummaries) navigator.navigateToRoot() else loadSummary()
                }

                is DataResult.Failure -> {
                    _state.update { value ->
                        value.copy(
                            isLoading = false,
                            error = it.error,
                            status = SummaryStatus.FAILED
                        )
                    }
                }

            }
        }
    }

    /**
     * The trimmed name goes into the state field used in API requests and into the summary copy
     * that the save validation checks. Example: "  x  " becomes "x".
     */
    private fun onPatientNameChange(patientName: String) {
        val name = patientName.trim()
        _state.update {
            it.copy(
                patientName = name,
                summary = it.summary?.copy(patientName = name)
            )
        }
    }

    /**
     * Replaces only the entry at index. An index out of range changes nothing, and a null summary
     * stays null. The backup is untouched, so cancel can revert.
     */
    private fun onEditSummarization(
        index: Int,
        summarization: Summarization
    ) {
        _state.update {
            it.copy(
                summary = it.summary?.copy(
                    summarization = it.summary.summarization.mapIndexed { listIndex, item ->
                        if (listIndex == index) summarization else item
                    }
                )
            )
        }
    }

    private fun onKeepEditing() {
        _state.update {
            it.copy(
                editMode = true,
                alertState = it.alertState.copy(
                    type = AlertType.NONE,
                    alert = Alert.Summary.DeleteTranscript
                )
            )
        }
    }

    /**
     * Puts the backup back and leaves edit mode, discarding all edits since the last load or save.
     */
    private fun onCancelEditing() {
        _state.update {
            it.copy(
                summary = it.localSummaryBackup,
                editMode = false,
                alertState = it.alertState.copy(
                    type = AlertType.NONE,
                    alert = Alert.Summary.DeleteTranscript
                )
            )
        }
    }

    private fun navigateTo(route: NavigationRoute) {
        navigator.navigate(route)
    }

    /**
     * With no summary, only the analytics event is sent. A null conversion becomes an empty
     * string, which is still copied and gives an ERROR toast.
     */
    private fun onCopyAll(context: Context) {
        analyticsDelegate?.send(
            AnalyticsEvent.SUMMARY_COPY_ALL,
        )

        _state.value.summary?.let {
            val json = it.toDynamicSummaryDetails()?.toJson().orEmpty()
            json.copyToClipboard(context)
            _state.update { value ->
                value.copy(
                    alertState = value.alertState.copy(
                        type = AlertType.TOAST,
                        alert = Alert.Summary.CopyAllSummary,
                        status = if (json.isEmpty()) AlertResult.ERROR else AlertResult.SUCCESS
                    )
                )
            }
        }
    }

    /**
     * The backup takes the edited summary before the request, so the edited text becomes the new
     * baseline for later cancels.
     */
    private fun onSaveAction() = viewModelScope.launch(Dispatchers.IO) {
        _state.update {
            it.copy(
                isLoading = true,
                localSummaryBackup = it.summary,
                editMode = false,
                alertState = it.alertState.copy(
                    type = AlertType.NONE
                )
            )
        }
        delay(300)

        // Returns without a request when there is no summary or its list is empty.
        val summaryObject = _state.value.summary ?: return@launch
        val target = selected(summaryObject) ?: return@launch

        // Sends only the selected entry's text, with its id as a string and the patient name from
        // state. On success, the stored copy is loaded again.
        apiRepository.updateSummary(
            SummaryUpdate(
                summaryId = target.summaryId.toString(),
                transcriptId = _state.value.transcriptId,
                patientName = _state.value.patientName,
                summary = target.summary
            )
        ).collectLatest {
            when (it) {
                is DataResult.Success -> {
                    loadSummary()
                }

                is DataResult.Failure -> {
                    // A failed update clears loading and sets the error; the status is left
                    // unchanged.
                    _state.update { value ->
                        value.copy(
                            isLoading = false,
                            error = it.error
                        )
                    }
                }

            }
        }
    }

    /**
     * Runs actionOnCheck when online, or when the action is in exceptions; a null action is never
     * exempt. Example: offline with SAVE shows a NO_INTERNET toast, while offline with CLOSE runs
     * the action.
     */
    private fun checkInternetWithToast(
        alert: Alert.Summary,
        action: SummaryMenuAction? = null,
        exceptions: List<SummaryMenuAction> = listOf(
            SummaryMenuAction.CLOSE,
            SummaryMenuAction.CANCEL
        ),
        actionOnCheck: () -> Unit
    ) {
        if (!NetworkUtils.isOnline() && (action == null || action !in exceptions)) {
            _state.update {
                it.copy(
                    alertState = it.alertState.copy(
                        type = AlertType.TOAST,
                        alert = alert,
                        status = AlertResult.NO_INTERNET
                    )
                )
            }
        } else {
            actionOnCheck()
        }
    }

    /**
     * Offline shows a toast and stops. Otherwise it opens the template picker, and onDidAppear
     * later reads the template that was picked.
     */
    private fun onChangeTemplate() {
        if (!NetworkUtils.isOnline()) {
            _state.update { value ->
                value.copy(
                    alertState = value.alertState.copy(
                        type = AlertType.TOAST,
                        alert = Alert.Summary.TemplateChange,
                        status = AlertResult.NO_INTERNET
                    )
                )
            }
            return
        }

        analyticsDelegate?.send(
            AnalyticsEvent.TEMPLATE_CHANGE_INITIATED,
        )

        val summary = _state.value.summary
        val currentTemplateId = if (summary != null && selected(summary) != null) {
            LocalSummaryTemplate.fromIntCodeOrNull(route.summaryTemplateId)?.toIntOrNull() ?: route.summaryTemplateId
        } else {
            route.summaryTemplateId
        }

        // summaryTemplateId takes the raw route id, while originalTemplateId takes the mapped one.
        navigator.navigate(
            SummaryTemplateNavigation(
                summaryTemplateId = route.summaryTemplateId,
                isSummaryChange = _state.value.editMode,
                originalTemplateId = currentTemplateId
            )
        )
    }

    /**
     * Clears isProcessingSummary before regenerating, so the guard in
     * regenerateSummaryWithTemplate lets this request through even while an earlier load or
     * generate is running.
     */
    private fun onTemplateChange(pendingTemplate: SummaryTemplate) {
        _state.update {
            it.copy(
                isLoading = true,
                status = SummaryStatus.GENERATION_IN_PROGRESS,
                isProcessingSummary = false,
                alertState = it.alertState.copy(type = AlertType.NONE)
            )
        }
        regenerateSummaryWithTemplate(pendingTemplate)
    }

    /**
     * Builds the same request as generateSummary, but the template comes from the picker instead
     * of the route. It shares the isProcessingSummary guard and the result handlers.
     */
    private fun regenerateSummaryWithTemplate(template: SummaryTemplate) = viewModelScope.launch(Dispatchers.IO) {
        if (_state.value.isProcessingSummary) return@launch
        _state.update {
            it.copy(isProcessingSummary = true)
        }

        // Both values go through LocalSummaryTemplate the same way the route values do in
        // generateSummary.
        val templateName = LocalSummaryTemplate.returnTemplateTypeString(template.templateName)
        val templateId = LocalSummaryTemplate.fromIntCodeOrNull(template.templateId)

        apiRepository.generateSummary(
            SummaryRequest(
                transcriptId = _state.value.transcriptId,
                patientName = _state.value.patientName,
                template = templateName,
                templateId = templateId,
                specialityId = ScribeSessionManager.userProfile?.specialityId,
            )
        ).collectLatest {
            when (it) {
                is DataResult.Success -> {
                    handleSummaryGenerationSuccess(it.data, SummaryLoadingType.GENERATING)
                }

                is DataResult.Failure -> {
                    handleSummaryGenerationError(it.error, SummaryLoadingType.GENERATING)
                }

            }
        }
    }

    /**
     * Goes to the root screen directly, while onCloseAction does the same inside a coroutine.
     */
    private fun gotToHome() {
        navigator.navigateToRoot()
    }
}
