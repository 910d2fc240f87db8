/*
 * Drives the summary screen and keeps every screen fact in one state flow. From the navigation
 * arguments it decides whether to load an existing summary or generate one, and it turns view
 * events into state changes, API calls, analytics and navigation. Each repository result for load,
 * generate and save ends in handleSummaryGenerationSuccess or handleSummaryGenerationError, which
 * set summary, status and error. Editing works against localSummaryBackup, a copy taken on load
 * and on save, so cancel and close can compare against it or restore it. Menu actions first pass
 * an internet check, then a validation that may ask for confirmation, and only then does the
 * confirmed action run.
 */
package wbmd.mobile.docscribe.ui.summary

import android.content.Context
import android.util.Log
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
import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.data.Result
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
import wbmd.mobile.docscribe.extensions.toJson
import wbmd.mobile.docscribe.model.Alert
import wbmd.mobile.docscribe.model.AlertResult
import wbmd.mobile.docscribe.model.AlertType
import wbmd.mobile.docscribe.model.Summarization
import wbmd.mobile.docscribe.model.SummaryDetails
import wbmd.mobile.docscribe.model.SummaryHistoryAndPhysicalDetails
import wbmd.mobile.docscribe.model.SummaryProblemOrientedDetails
import wbmd.mobile.docscribe.model.SummaryRequest
import wbmd.mobile.docscribe.model.SummaryResponse
import wbmd.mobile.docscribe.model.SummarySoapDetails
import wbmd.mobile.docscribe.model.SummaryTemplate
import wbmd.mobile.docscribe.model.SummaryUpdate
import wbmd.mobile.docscribe.navigation.NavigationRoute
import wbmd.mobile.docscribe.network.ApiRepository
import wbmd.mobile.docscribe.network.NetworkUtils
import wbmd.mobile.docscribe.ui.base.BaseViewModel
import wbmd.mobile.docscribe.ui.base.ViewEvent
import wbmd.mobile.docscribe.ui.widgets.AnimationStatus

/**
 * Holds the route-derived arguments and the screen state; analyticsDelegate may be null, and then
 * every analytics send is skipped through the safe calls.
 */
class SummaryViewModel(
    savedStateHandle: SavedStateHandle,
    val apiRepository: ApiRepository,
    private val analyticsDelegate: AnalyticsDelegate?,
    val scribePrefs: ScribePrefs,
) : BaseViewModel<ViewEvent>() {
    /**
     * Parsed once from the saved state: summarized picks load versus generate, and summaryTemplate
     * is read only when building a generation request.
     */
    val route = SummaryNavigation(savedStateHandle)
    /**
     * Initial feedback options placed in state, all unselected; onFeedbackPosted appends the text
     * of each selected one to a disliked analytics event.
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
     * A summarized transcript starts with isLoading true and LOAD_IN_PROGRESS. An unsummarized one
     * starts with isLoading false and GENERATION_IN_PROGRESS, which toAnimationStatus maps to
     * ACTIVE.
     */
    private val _state = MutableStateFlow(
        SummaryPageState(
            isLoading = route.summarized,
            transcriptId = route.transcriptId,
            patientName = route.patientName,
            isSummarized = route.summarized,
            status = if (route.summarized) SummaryStatus.LOAD_IN_PROGRESS else SummaryStatus.GENERATION_IN_PROGRESS,
            feedbackChoices = feedbackChoice,
            isOnline = true
        )
    )
    val state: StateFlow<SummaryPageState> get() = _state

    /**
     * Runs the base handling first, then dispatches on the event type; an event type not matched
     * here has no effect.
     */
    override fun processEvents(event: ViewEvent) {
        super.processEvents(event)
        when (event) {
            is ViewEvent.OnPageLoaded -> {
                onDidAppear(event.didLoaded)
            }

            is SummaryEvent.OnRetry -> {
                // Retry resets status and loading exactly as the initial state does, then fetches
                // again through onDidAppear. The previous error stays in state, so a non-medical
                // error still blocks the fetch.
                _state.update {
                    it.copy(
                        status = if (route.summarized) SummaryStatus.LOAD_IN_PROGRESS
                        else SummaryStatus.GENERATION_IN_PROGRESS,
                        isLoading = route.summarized
                    )
                }
                onDidAppear(true)
            }

            is SummaryEvent.OnError -> {
                // Any error ends loading and marks the screen FAILED with that error.
                _state.update {
                    it.copy(isLoading = false, status = SummaryStatus.FAILED, error = event.error)
                }
            }

            is SummaryEvent.OnCopy -> onCopySection(event.content, event.context)
            is SummaryEvent.OnCopyAll -> onCopyAll(context = event.context)
            is SummaryEvent.OnDeleteSummary -> {
                // Only opens the confirmation dialog; the deletion itself runs on a later OnDelete
                // event.
                val action = {
                    _state.update {
                        it.copy(
                            alertState = it.alertState.copy(
                                type = AlertType.DIALOG, alert = Alert.Summary.DELETE_TRANSCRIPT
                            )
                        )
                    }
                }
                // No menu action is passed, so the CLOSE/CANCEL offline exemption cannot apply,
                // and offline a no-internet toast shows instead.
                checkInternetWithToast(Alert.Summary.DELETE_TRANSCRIPT, actionOnCheck = action)
            }

            is SummaryEvent.OnNavigate -> navigateTo(event.route)
            is SummaryEvent.OnDelete -> onDeleteSummary()
            is SummaryEvent.OnDismissDialog -> {
                // Hides the alert but keeps its alert value.
                _state.update {
                    it.copy(alertState = it.alertState.copy(type = AlertType.NONE))
                }
            }

            is SummaryEvent.OnGoBack -> navigator.popBackStack()
            is SummaryEvent.OnGoToHome -> gotToHome()
            is SummaryEvent.OnMenuAction -> onPerformNotConfirmedAction(event.action)
            is SummaryEvent.OnMenuActionConfirmed -> oPerformActionConfirmed(event.action)
            is SummaryEvent.OnPatientNameChange -> onPatientNameChange(event.patientName)
            is SummaryEvent.OnEditSummarization -> onEditSummarization(event.index, event.summarization)
            is SummaryEvent.OnNetworkUpdated -> onNetworkUpdated(event.context, event.type)

            is SummaryEvent.OnSummaryShown -> onSummaryShown()
            is SummaryEvent.OnSummaryDisclaimer -> onSummaryDisclaimer()
            is SummaryEvent.OnFeedbackClicked -> onFeedbackClicked(event)
            is SummaryEvent.OnFeedbackPosted -> onFeedbackPosted(event.list)
        }
    }

    /**
     * Stores that feedback was given for the first summarization's id and resets isLiked to false,
     * then sends one disliked analytics event per selected choice. With no summary, only the
     * analytics part runs.
     */
    private fun onFeedbackPosted(list: List<FeedbackChoice>) {
        Log.d("SummaryFeedback", "onFeedbackPosted: $list")
        _state.value.summary?.summarization?.first()?.let {
            val summaryId = it.summaryId
            scribePrefs.updateFeedback(summaryId)
            _state.update {
                it.copy(isLiked = false)
            }
            Log.d("SummaryFeedback", "updated ScribePrefs for summary feedback with id $summaryId")
        }
        for (choice in list) {
            if (choice.isSelected) {
                analyticsDelegate?.send(AnalyticsEvent.withSuffix(AnalyticsEvent.SUMMARY_DISLIKED, choice.text))
            }
        }
    }

    /**
     * A like is recorded at once in analytics, state and prefs. A dislike only opens the feedback
     * dialog, and its result arrives through onFeedbackPosted.
     */
    private fun onFeedbackClicked(event: SummaryEvent.OnFeedbackClicked) {
        if (event.isLiked) {
            analyticsDelegate?.send(AnalyticsEvent.SUMMARY_LIKED)
            _state.update { it ->
                it.copy(isLiked = event.isLiked)
            }
            _state.value.summary?.summarization?.first()?.let {
                val summaryId = it.summaryId
                scribePrefs.updateFeedback(summaryId)
            }
        } else {
            _state.update {
                it.copy(
                    alertState = it.alertState.copy(
                        type = AlertType.DIALOG, alert = Alert.Summary.SUMMARY_FEEDBACK
                    )
                )
            }
        }
    }

    private fun onSummaryDisclaimer() {
        _state.update {
            it.copy(
                alertState = it.alertState.copy(
                    type = AlertType.DIALOG, alert = Alert.Summary.SUMMARY_DISCLAIMER
                )
            )
        }
    }

    /**
     * Marks in prefs that a summary has been seen, then decides showFeedback just once. It keeps
     * its first non-null value, which is true only when prefs have no feedback stored for the
     * first summarization's id.
     */
    private fun onSummaryShown() {
        if (scribePrefs.summaryDone == false) {
            scribePrefs.summaryDone = true
        }
        if (_state.value.showFeedback == null) {
            _state.value.summary?.summarization?.first()?.let {
                val summaryId = it.summaryId
                _state.update {
                    it.copy(showFeedback = !scribePrefs.isFeedbackDone(summaryId))
                }
            }
        }
    }

    /**
     * Fetches only when the page did appear and the current error is not non-medical; isSummarized
     * chooses loadSummary over generateSummary. Once a fetch succeeds, isSummarized is true, so
     * later appearances load the stored summary instead of generating again.
     */
    private fun onDidAppear(didAppear: Boolean) {
        if (didAppear && _state.value.error.isNonMedical().not()) {
            val isSummarized = _state.value.isSummarized
            if (isSummarized) {
                loadSummary()
            } else if (isSummarized.not()) {
                generateSummary()
            }
        }
    }

    /**
     * Copies one section, given as a pair converted to JSON, and shows a copy toast that reports
     * ERROR when the resulting string is empty.
     */
    private fun onCopySection(content: Pair<String, String>, context: Context) {
        analyticsDelegate?.send(AnalyticsEvent.SUMMARY_COPY_SECTION)
        val jsonString = content.convertToJson()
        jsonString.copyToClipboard(context)
        _state.update { it ->
            it.copy(
                alertState = it.alertState.copy(
                    type = AlertType.TOAST, alert = Alert.Summary.COPY_SUMMARY,
                    alertResult = if (jsonString.isEmpty()) AlertResult.ERROR else AlertResult.SUCCESS,
                )
            )
        }
    }

    /**
     * Switches into edit mode; within this class it is reached only through
     * oPerformActionConfirmed with EDIT.
     */
    private fun onEditAction() {
        _state.update { it ->
            it.copy(isEditing = true)
        }
        analyticsDelegate?.send(AnalyticsEvent.EDIT_SUMMARY)
    }

    /**
     * Type 0 means no connection: the screen goes offline with a NoInternet error. Any other type
     * only marks it online again and leaves the stored error in place.
     */
    override fun onNetworkUpdated(context: Context, type: Int) {
        if (type == 0) {
            _state.update {
                it.copy(error = DataError.Network.NoInternet, isOnline = false)
            }
        } else {
            _state.update {
                it.copy(isOnline = true)
            }
        }
    }

    /**
     * The validation runs only after checkInternetWithToast passes. CLOSE and CANCEL are exempt by
     * default and so work offline, while SAVE and EDIT show a no-internet toast with the action's
     * alert.
     */
    private fun onPerformNotConfirmedAction(action: SummaryMenuAction) {
        val actionOnCheck = {
            onValidateMenuActionPerform(action.toSummaryAlert, action)
        }
        checkInternetWithToast(action.toSummaryAlert, action, actionOnCheck = actionOnCheck)
    }

    /**
     * Performs a menu action with no further checks. It is called directly when validation needs
     * no dialog, and by OnMenuActionConfirmed after the user confirms.
     */
    private fun oPerformActionConfirmed(action: SummaryMenuAction) {
        when (action) {
            SummaryMenuAction.CANCEL -> onCancelEditing()
            SummaryMenuAction.SAVE -> onSaveAction()
            SummaryMenuAction.CLOSE -> onCloseAction()
            SummaryMenuAction.EDIT -> onEditAction()
        }
    }

    /**
     * Decides whether an action needs a confirmation dialog and which alert that dialog shows;
     * when none is needed, the action runs at once.
     */
    private fun onValidateMenuActionPerform(
        alertType: Alert.Summary,
        action: SummaryMenuAction
    ) {
        val appearAlert: Boolean
        val dialogAlert: Alert.Summary
        // Both values must be non-null here, so menu actions are only valid after a summary has
        // loaded.
        val originalSummary = _state.value.localSummaryBackup!!
        val editedSummary = _state.value.summary!!
        when (action) {
            // Cancel asks only when the edits differ from the backup; with no edits it restores
            // straight away.
            SummaryMenuAction.CANCEL -> {
                dialogAlert = alertType
                appearAlert = originalSummary.isDifferentFrom(editedSummary)
            }

            SummaryMenuAction.SAVE -> {
                // An empty patient name takes precedence, so SAVE_EMPTY_NAME shows first.
                // SAVE_EMPTY shows only when the name is filled but some other field is empty.
                if (editedSummary.hasPatientNameEmpty()) {
                    dialogAlert = Alert.Summary.SAVE_EMPTY_NAME
                    appearAlert = editedSummary.hasPatientNameEmpty()
                } else {
                    dialogAlert = Alert.Summary.SAVE_EMPTY
                    appearAlert = editedSummary.hasEmptyFields()
                }
            }

            SummaryMenuAction.CLOSE -> {
                dialogAlert = alertType
                appearAlert = originalSummary.isDifferentFrom(editedSummary)
            }

            // Entering edit mode never needs confirmation.
            SummaryMenuAction.EDIT -> {
                dialogAlert = alertType
                appearAlert = false
            }
        }
        if (appearAlert.not()) {
            oPerformActionConfirmed(action)
        } else {
            _state.update {
                it.copy(alertState = it.alertState.copy(type = AlertType.DIALOG, alert = dialogAlert))
            }
        }
    }

    /**
     * Returns to the root screen without saving the edits.
     */
    private fun onCloseAction() = viewModelScope.launch {
        navigator.navigateToRoot()
    }

    /**
     * Deletes the transcript on the server. Before the request, loading starts, editing ends and
     * the dialog hides. Success refreshes other screens and returns to the root, failure shows an
     * error toast, and any other result kind is ignored.
     */
    private fun onDeleteSummary() = viewModelScope.launch {
        _state.update {
            it.copy(isLoading = true, isEditing = false, alertState = it.alertState.copy(type = AlertType.NONE))
        }
        val transcriptId = _state.value.transcriptId
        apiRepository.deleteTranscript(transcriptId).collectLatest { result ->
            when (result) {
                is Result.Success -> {
                    _state.update {
                        it.copy(isLoading = false)
                    }
                    // Other screens are told the transcript list changed before this screen is
                    // left.
                    sendRefreshEvent()
                    navigator.navigateToRoot()
                }

                is Result.Error -> {
                    _state.update {
                        it.copy(
                            isLoading = false,
                            alertState = it.alertState.copy(
                                type = AlertType.TOAST, alert = Alert.Summary.DELETE_TRANSCRIPT,
                                alertResult = AlertResult.ERROR,
                            )
                        )
                    }
                }

                else -> Unit
            }
        }
    }

    /**
     * Trims the name and writes it both to the state and into the summary, so the saved update and
     * the change comparison see the same value.
     */
    private fun onPatientNameChange(patientName: String) {
        val newName = patientName.trim()
        _state.update { it ->
            it.copy(
                patientName = newName,
                summary = it.summary?.copy(patientName = newName),
            )
        }
    }

    /**
     * Replaces only the item at index; an index outside the list leaves every item unchanged, and
     * a null summary stays null.
     */
    private fun onEditSummarization(index: Int, summarization: Summarization) {
        _state.update { it ->
            it.copy(summary = it.summary?.copy(summarization = it.summary.summarization.mapIndexed { idx, sum ->
                if (idx == index) {
                    summarization
                } else {
                    sum
                }
            }))
        }
    }

    /**
     * Returns to editing and hides the dialog, leaving the edited summary as it is.
     */
    private fun onKeepEditing() {
        _state.update {
            it.copy(
                isEditing = true,
                alertState = it.alertState.copy(
                    type = AlertType.NONE, alert = Alert.Summary.DELETE_TRANSCRIPT,
                )
            )
        }
    }

    /**
     * Discards the edits by restoring summary from localSummaryBackup, and leaves edit mode.
     */
    private fun onCancelEditing() {
        _state.update {
            it.copy(
                isEditing = false, summary = it.localSummaryBackup,
                alertState = it.alertState.copy(
                    type = AlertType.NONE, alert = Alert.Summary.DELETE_TRANSCRIPT,
                )
            )
        }
    }

    private fun navigateTo(route: NavigationRoute) {
        navigator.navigate(route)
    }

    /**
     * Copies the whole first summarization as JSON. With no summary, nothing is copied and no
     * toast shows, though the analytics event is still sent.
     */
    private fun onCopyAll(context: Context) {
        analyticsDelegate?.send(AnalyticsEvent.SUMMARY_COPY_ALL)
        _state.value.summary?.let { summary ->
            val summarization = summary.summarization.first()
            // Casts the stored details to the class that matches the template, so they are
            // serialised as that type.
            val details: SummaryDetails = when (summarization.template) {
                SummaryTemplate.SOAP -> summarization.summary as SummarySoapDetails
                SummaryTemplate.HISTORY_AND_PHYSICAL -> summarization.summary as SummaryHistoryAndPhysicalDetails
                SummaryTemplate.PROBLEM_ORIENTED_MEDICAL_RECORD -> summarization.summary as SummaryProblemOrientedDetails
            }
            val jsonString = details.toJson()
            jsonString.copyToClipboard(context)
            _state.update { it ->
                it.copy(
                    alertState = it.alertState.copy(
                        type = AlertType.TOAST, alert = Alert.Summary.COPY_ALL_SUMMARY,
                        alertResult = if (jsonString.isEmpty()) AlertResult.ERROR else AlertResult.SUCCESS,
                    )
                )
            }
        }

    }

    /**
     * Runs on the IO dispatcher. The backup is taken from the current summary before the request,
     * so from here on cancel restores the edited content; a successful response then replaces both
     * summary and backup.
     */
    private fun onSaveAction() = viewModelScope.launch(Dispatchers.IO) {
        _state.update {
            it.copy(isLoading = true, localSummaryBackup = it.summary, isEditing = false)
        }
        // Waits 300 ms, then reads the state once; the update is built from that snapshot.
        delay(300)
        val state = _state.value
        val summary = state.summary ?: return@launch
        val summarization = summary.summarization?.first() ?: return@launch
        val details: SummaryDetails = when (summarization.template) {
            SummaryTemplate.SOAP -> summarization.summary as SummarySoapDetails
            SummaryTemplate.HISTORY_AND_PHYSICAL -> summarization.summary as SummaryHistoryAndPhysicalDetails
            SummaryTemplate.PROBLEM_ORIENTED_MEDICAL_RECORD -> summarization.summary as SummaryProblemOrientedDetails
        }
        // The summary id is sent as a string, and the name comes from state.patientName, which
        // onPatientNameChange keeps trimmed.
        val summaryUpdate = SummaryUpdate(
            transcriptId = state.transcriptId,
            summaryId = summarization.summaryId.toString(),
            patientName = state.patientName,
            summary = details,
        )
        apiRepository.updateSummary(summaryUpdate).collectLatest { result ->
            when (result) {
                is Result.Success -> {
                    // UPDATING suppresses the VIEW_SUMMARY analytics; a refresh event follows so
                    // other screens see the change.
                    handleSummaryGenerationSuccess(result.data, SummaryLoadingType.UPDATING)
                    sendRefreshEvent()
                }

                is Result.Error -> handleSummaryGenerationError(result.error, SummaryLoadingType.UPDATING)
                else -> Unit
            }
        }
    }


    /**
     * Runs actionOnCheck when online, or when the given action is in exceptions; otherwise shows a
     * NO_INTERNET toast for alert. For example, SAVE offline shows the toast, while CANCEL offline
     * still runs.
     */
    private fun checkInternetWithToast(
        alert: Alert.Summary, action: SummaryMenuAction? = null,
        exceptions: List<SummaryMenuAction> = listOf(SummaryMenuAction.CLOSE, SummaryMenuAction.CANCEL),
        actionOnCheck: () -> Unit
    ) {
        if (NetworkUtils.isOnline() || (action != null && exceptions.contains(action))) {
            actionOnCheck()
            return
        }
        _state.update {
            it.copy(alertState = it.alertState.copy(type = AlertType.TOAST, alert = alert, alertResult = AlertResult.NO_INTERNET))
        }
    }

    private fun gotToHome() {
        navigator.navigateToRoot()
    }

    /**
     * Loads the stored summary after a 300 ms wait. It is used on first appearance of a summarized
     * transcript, and when generation reports that a summary already exists.
     */
    private fun loadSummary() = viewModelScope.launch(Dispatchers.IO) {
        delay(300)
        apiRepository.loadSummary(_state.value.transcriptId).collectLatest { result ->
            when (result) {
                is Result.Success -> handleSummaryGenerationSuccess(result.data, SummaryLoadingType.LOADING)
                is Result.Error -> handleSummaryGenerationError(result.error, SummaryLoadingType.LOADING)
                else -> Unit
            }
        }
    }

    /**
     * Asks the server, on the IO dispatcher, to generate a summary from the transcript id, the
     * current patient name and the route's template.
     */
    private fun generateSummary() = viewModelScope.launch(Dispatchers.IO) {
        val generateSummaryRequest = SummaryRequest(
            _state.value.transcriptId, _state.value.patientName, route.summaryTemplate
        )
        apiRepository.generateSummary(generateSummaryRequest).collectLatest { result ->
            when (result) {
                is Result.Success -> handleSummaryGenerationSuccess(result.data, SummaryLoadingType.GENERATING)
                is Result.Error -> handleSummaryGenerationError(result.error, SummaryLoadingType.GENERATING)
                else -> Unit
            }
        }
    }

    /**
     * Maps a failed load, generate or save to the error the screen shows.
     */
    private fun handleSummaryGenerationError(error: DataError.Network, generateType: SummaryLoadingType) {
        var finalError = error
        // A bad request saying the summary already exists is not treated as a failure: the
        // existing summary is loaded and the state is left untouched.
        if (error.isBadRequest() && error.isSummaryExist()) {
            loadSummary()
            return
        }
        if (generateType.isGenerating()) {
            analyticsDelegate?.send(AnalyticsEvent.GENERATE_SUMMARY_FAIL)
        }
        // Example: a generation failing with NoInternet becomes GenerationError(true), and any
        // other generation error that is not non-medical becomes GenerationError(false).
        // Otherwise, a not-found summary becomes NonMedicalTranscript(null), and every other error
        // is kept as it is.
        if (generateType.isGenerating() && error.isNonMedical().not()) {
            finalError = DataError.Network.GenerationError(error == DataError.Network.NoInternet)
        } else if (error.isNotFoundSummary()) {
            finalError = DataError.Network.NonMedicalTranscript(null)
        }
        _state.update {
            it.copy(isLoading = false, status = SummaryStatus.FAILED, error = finalError)
        }
    }

    // Notifies other screens that the transcript list has changed
    private fun sendRefreshEvent() = viewModelScope.launch {
        // Runs in its own viewModelScope coroutine, so non-suspending callers and the save and
        // delete collectors can fire it without waiting for the emit.
        RefreshEvents.emit(Unit)
    }

    private fun handleSummaryGenerationSuccess(data: SummaryResponse, generateType: SummaryLoadingType) {
        // A response without summarization counts as a failure with an Unknown error.
        if (data.summarization == null) {
            _state.update {
                it.copy(
                    isLoading = false, status = SummaryStatus.FAILED, error = DataError.Network.Unknown
                )
            }
            return
        }
        // VIEW_SUMMARY is sent for loading and generating, not for saves.
        if (generateType.isUpdating().not()) {
            analyticsDelegate?.send(AnalyticsEvent.VIEW_SUMMARY)
        }
        // Summary and backup are set to the same response, so they start out equal, and cancel or
        // close compare the edits against what the server returned.
        _state.update {
            it.copy(
                summary = data, localSummaryBackup = data,
                isLoading = false, isSummarized = true, status = SummaryStatus.FINISHED
            )
        }
    }
}

/**
 * Maps each status to an animation state: loading gives NOT_STARTED, generation ACTIVE, failure
 * PAUSED and completion STOPPED.
 */
val SummaryStatus.toAnimationStatus: AnimationStatus
    get() = when (this) {
        SummaryStatus.LOAD_IN_PROGRESS -> AnimationStatus.NOT_STARTED
        SummaryStatus.GENERATION_IN_PROGRESS -> AnimationStatus.ACTIVE
        is SummaryStatus.FAILED -> AnimationStatus.PAUSED
        SummaryStatus.FINISHED -> AnimationStatus.STOPPED
    }
