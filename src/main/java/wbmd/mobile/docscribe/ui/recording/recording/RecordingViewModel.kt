/*
 * Drives the recording screen. It starts audio capture and speech recognition, turns UI events
 * into recorder start and stop calls, and gathers recognized text into one transcript string. All
 * screen data lives in a single MutableStateFlow that is replaced by copy. Saving follows a fixed
 * path: finishing checks the length, the save dialog confirms it, the recorder is finished, and a
 * COMPLETED status from the Whisper listener then posts the transcript to the API. The result
 * either navigates to the finished screen or sets an error state.
 */
package wbmd.mobile.docscribe.ui.recording.recording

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
import kotlinx.coroutines.withContext
import wbmd.mobile.docscribe.broadcastreceiver.NotificationController
import wbmd.mobile.docscribe.broadcastreceiver.NotificationEvent
import wbmd.mobile.docscribe.broadcastreceiver.NotificationType
import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.data.DataResult
import wbmd.mobile.docscribe.data.isNonMedical
import wbmd.mobile.docscribe.delegates.AnalyticsDelegate
import wbmd.mobile.docscribe.delegates.AnalyticsEvent
import wbmd.mobile.docscribe.extensions.convertToHHMMSSToTrack
import wbmd.mobile.docscribe.extensions.characterCount
import wbmd.mobile.docscribe.extensions.isNotStarted
import wbmd.mobile.docscribe.extensions.isRecording
import wbmd.mobile.docscribe.extensions.toAnimationStatus
import wbmd.mobile.docscribe.extensions.toMinutes
import wbmd.mobile.docscribe.model.Transcript
import wbmd.mobile.docscribe.model.TranscriptRequest
import wbmd.mobile.docscribe.network.ApiRepository
import wbmd.mobile.docscribe.ui.base.BaseViewModel
import wbmd.mobile.docscribe.ui.base.ViewEvent
import wbmd.mobile.docscribe.ui.recording.finished_recording.FinishedRecordingNavigation
import wbmd.mobile.docscribe.ui.recording.recording.recorder.AudioRecorder
import wbmd.mobile.docscribe.ui.recording.recording.recorder.AudioSpeechRecognizer
import wbmd.mobile.docscribe.ui.recording.recording.recorder.FileRecordManager
import wbmd.mobile.docscribe.ui.recording.recording.recorder.NewRecorder
import wbmd.mobile.docscribe.ui.recording.recording.recorder.RecorderListener
import wbmd.mobile.docscribe.ui.recording.recording.recorder.SpeakingLevel
import wbmd.mobile.docscribe.ui.recording.recording.recorder.SpeechRecognizer
import wbmd.mobile.docscribe.ui.recording.recording.whisper.WhisperListener
import wbmd.mobile.docscribe.ui.recording.recording.whisper.WhisperManager
import wbmd.mobile.docscribe.utils.getCurrentDateTimeInUTC
import wbmd.mobile.docscribe.whisper.asr.WhisperStatus

/**
 * The view model is its own RecorderListener and WhisperListener. Timer ticks, volume levels,
 * transcript chunks and transcription status all arrive here and are folded into _state.
 */
class RecordingViewModel(
    saveStateHandle: SavedStateHandle, private val fileRecord: FileRecordManager,
    private val whisperManager: WhisperManager, private val apiRepository: ApiRepository,
    private val analyticsDelegate: AnalyticsDelegate?
) : BaseViewModel<ViewEvent>(false), RecorderListener, WhisperListener {

    /**
     * Navigation arguments from the saved state. patientName seeds the initial state and names the
     * audio file.
     */
    val route = RecordingNavigation(saveStateHandle)
    private val _state = MutableStateFlow(RecordingState(patientName = route.patientName))

    /**
     * Built on first access. The file name is set from the patient name just before the recorder
     * that writes it exists.
     */
    private val recorder: AudioRecorder by lazy {
        fileRecord.setAudioFileName(route.patientName, "wav")
        NewRecorder(this, fileRecord, whisperManager)
    }

    private val speechRecognizer: AudioSpeechRecognizer by lazy {
        SpeechRecognizer(this)
    }

    val state: StateFlow<RecordingState>
        get() = _state

    init {
        // Registered before any capture starts, so Whisper status callbacks reach
        // updateTranscribeStatus.
        whisperManager.setListener(this)
        // Touching the lazy value here creates and starts the recognizer as soon as the view model
        // is built, apart from the audio recorder.
        speechRecognizer.start()
    }

    /**
     * Each call adds 1000, so 120 calls give 120000 ms, the value isInvalidateRecord later
     * converts to minutes.
     */
    override fun timeUpdate() {
        _state.update { it.copy(recordedTime = it.recordedTime + 1000) }
    }

    override fun voiceVolumeUpdate(value: SpeakingLevel) {
        _state.update { it.copy(animState = it.animState.copy(speakingLevel = value)) }
    }

    /**
     * Tells the home screen to reload, so the new transcript appears there.
     */
    private fun sendRefreshEvent() = viewModelScope.launch {
        NotificationController.sendEvent(NotificationEvent(type = NotificationType.REFRESH_HOME))
    }

    override fun processEvents(event: ViewEvent) {
        super.processEvents(event)
        when (event) {
            is ViewEvent.OnPageLoaded -> onAppear(event.didLoaded)
            RecordingEvent.OnMicPressed -> toggleRecording()
            RecordingEvent.OnPauseRecording -> startStopRecording(false)

            is RecordingEvent.OnRecordAction -> {
                // The dialog tied to the action is hidden before the action runs.
                val dialogType = event.action.toDialogType
                showDialog(RecordingEvent.OnShowDialog(dialogType, show = false))
                when (event.action) {
                    RecordAction.SAVE -> saveTranscript()
                    RecordAction.DELETE -> deleteRecording()
                    else -> Unit
                }
            }

            is RecordingEvent.OnShowDialog -> {
                // Opening a dialog stops the recorder unless capture never began, so nothing keeps
                // recording behind the dialog.
                if (event.show && !_state.value.recordingStatus.isNotStarted())
                    startStopRecording(false)
                showDialog(event)
            }

            is RecordingEvent.OnFinishRecording -> onFinishRecording()
            is RecordingEvent.OnContinueRecording -> {
                // Restarts capture first, then closes the save dialog that had paused it.
                startStopRecording(true)
                showDialog(RecordingEvent.OnShowDialog(DialogType.SaveDialog, show = false))
            }

            is RecordingEvent.OnGoToHome -> navigator.navigateToRoot()
            is RecordingEvent.OnRetrySave -> onRetrySaving()
            // Only the error is cleared. The session phase is left unchanged.
            RecordingEvent.OnDismiss -> _state.update { it.copy(error = null) }
        }
    }

    /**
     * The single place that starts or stops the recorder and mirrors that in recordingStatus and
     * the animation. Its first call is what creates the lazy recorder.
     */
    private fun startStopRecording(didStart: Boolean) {
        val status =
            if (didStart) RecordingStatus.RECORDING else RecordingStatus.PAUSED
        val animState = status.toAnimationStatus
        recorder.run { if (didStart) start() else stop() }
        _state.update {
            it.copy(
                recordingStatus = status,
                animState = it.animState.copy(animationStatus = animState)
            )
        }
    }

    private fun toggleRecording() {
        val status = _state.value.recordingStatus
        // Starts when isRecording reports false, for NOT_STARTED or PAUSED, and pauses otherwise.
        startStopRecording(!status.isRecording())
    }

    private fun onFinishRecording() {
        // A recording that is too short is paused and the error dialog set by isInvalidateRecord
        // stays up. Otherwise the save dialog opens through processEvents, so the stop-on-dialog
        // rule still applies.
        if (isInvalidateRecord()) {
            startStopRecording(false)
            return
        }
        processEvents(RecordingEvent.OnShowDialog(DialogType.SaveDialog, show = true))
    }

    private fun showDialog(dialog: RecordingEvent.OnShowDialog) {
        _state.update {
            it.copy(
                show = dialog.show,
                dialogType = dialog.dialogType,
                recordingStatus = if (dialog.show) RecordingStatus.PAUSED else _state.value.recordingStatus
            )

        }
    }

    override fun onAppear(didAppear: Boolean) {
        // A blank visitDate makes this run once. The first appearance stamps the UTC time, starts
        // recording and logs analytics, and later appearances do nothing.
        if (didAppear && _state.value.visitDate.isBlank()) {
            _state.update { it.copy(visitDate = getCurrentDateTimeInUTC()) }
            startStopRecording(true)
            analyticsDelegate?.send(AnalyticsEvent.START_RECORDING)
        }
    }

    /**
     * Runs on IO. The upload does not happen here; it follows the COMPLETED status that
     * updateTranscribeStatus receives.
     */
    private fun saveTranscript() = viewModelScope.launch(Dispatchers.IO) {
        _state.update { it.copy(sessionState = SessionState.TRANSCRIBING) }
        recorder.finish()
    }

    private fun isInvalidateRecord(): Boolean {
        val text = _state.value.transcribeText
        val duration = _state.value.recordedTime
        val isSmallCount = text.characterCount < 600
        val isDurationSmall = duration.toMinutes < 2
        // Rejected only when both limits fail. For example, 300 characters over 3 minutes passes,
        // but 300 characters over 1 minute raises the TranscriptTooShort error dialog.
        if (isSmallCount && isDurationSmall) {
            _state.update {
                it.copy(
                    show = true,
                    dialogType = DialogType.ErrorDialog,
                    error = DataError.Local.TranscriptTooShort
                )
            }
            return true
        }
        return false
    }

    /**
     * Logs the finish with the elapsed time formatted for tracking, refreshes home, and opens the
     * finished screen for the returned transcript id.
     */
    private fun processSaveSuccess(transcript: Transcript) {
        analyticsDelegate?.send(
            AnalyticsEvent.withSuffix(
                AnalyticsEvent.FINISH_RECORDING,
                _state.value.recordedTime.convertToHHMMSSToTrack()
            )
        )
        sendRefreshEvent()
        navigator.navigate(FinishedRecordingNavigation(transcript.transcriptId, state.value.patientName))
    }

    private fun processSaveError(error: DataError.Network) {
        // A non-medical error is reported apart from other save failures. Both put the session in
        // ERROR with the error kept for the screen.
        analyticsDelegate?.send(if (error.isNonMedical) AnalyticsEvent.NON_MEDICAL_TRANSCRIPT else AnalyticsEvent.TRANSCRIPT_FAIL)
        _state.update {
            it.copy(
                sessionState = SessionState.ERROR,
                error = error
            )
        }
    }

    /**
     * Stops capture and removes the audio file, then on Main goes back to root and resets the
     * status and time.
     */
    private fun deleteRecording() = viewModelScope.launch {
        recorder.stop()
        fileRecord.deleteAudioFile()
        withContext(Dispatchers.Main) {
            analyticsDelegate?.send(AnalyticsEvent.TRANSCRIPT_DELETE)
            navigator.navigateToRoot()
            _state.update { it.copy(recordingStatus = RecordingStatus.NOT_STARTED, recordedTime = 0L) }
        }
    }

    /**
     * Called with each recognized chunk from the listener.
     */
    override fun updateTranscribeText(result: String?) {
        // Results are appended, never replaced. A null result adds nothing.
        _state.update { it.copy(transcribeText = it.transcribeText + result.orEmpty()) }
    }

    /**
     * Re-runs only the upload by feeding a COMPLETED status after 500 ms. It reuses the text
     * already in state and does not record again.
     */
    private fun onRetrySaving() = viewModelScope.launch {
        _state.update { it.copy(sessionState = SessionState.TRANSCRIBING) }
        delay(500)
        updateTranscribeStatus(WhisperStatus.COMPLETED)
    }

    override fun updateTranscribeStatus(status: WhisperStatus) {
        // Each status is handled in its own coroutine. Only COMPLETED and ERROR change state;
        // STARTED and STOPPED are just logged.
        viewModelScope.launch {
            when (status) {
                WhisperStatus.STARTED -> {
                    Log.d(TAG, "Transcription started")
                }

                WhisperStatus.STOPPED -> {
                    Log.d(TAG, "Transcription stopped")
                }

                WhisperStatus.COMPLETED -> onSaveTranscript()
                WhisperStatus.ERROR -> {
                    _state.update {
                        it.copy(
                            sessionState = SessionState.ERROR,
                            error = DataError.Local.TranscriptionFail
                        )
                    }
                }

                else -> Unit
            }
        }
    }

    private fun onSaveTranscript() {
        viewModelScope.launch {
            // The request uses the current snapshot of text, patient name and visit date.
            val transcript = _state.value.let {
                TranscriptRequest(
                    transcript = it.transcribeText,
                    patientName = it.patientName,
                    date = it.visitDate
                )
            }
            apiRepository.saveTranscript(transcript)
                .collectLatest { result ->
                    withContext(Dispatchers.Main) {
                        when (result) {
                            is DataResult.Failure -> processSaveError(result.error)
                            is DataResult.Success -> processSaveSuccess(result.data)
                        }
                    }
                }

        }
    }

    companion object {
        const val TAG = "RecordingViewModel"
    }
}

/**
 * Maps each record action to the dialog that confirms it.
 */
val RecordAction.toDialogType: DialogType
    get() = when(this) {
        RecordAction.SAVE -> DialogType.SaveDialog
        RecordAction.DELETE ->  DialogType.DeleteDialog
    }
