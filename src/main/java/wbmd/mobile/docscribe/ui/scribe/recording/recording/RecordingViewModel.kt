/*
 * Runs the recording screen. UI events enter through processEvents, and recorder and transcription
 * callbacks arrive through the RecorderListener and WhisperListener methods. All of them change a
 * single MutableStateFlow that the UI observes. The first page load stamps the visit date and
 * starts the recorder. Ten seconds of continuous silence while recording opens a silence dialog,
 * which pauses recording. Finishing checks the transcript length and then opens the
 * NEW_TRANSCRIPTION dialog, and saving the patient name switches the session to TRANSCRIBING and
 * finishes the recorder. The save request itself is sent only when updateTranscribeStatus receives
 * COMPLETED, either from the listener or from a retry. Success navigates to the finished screen,
 * and failure moves the session to ERROR.
 */
package wbmd.mobile.docscribe.ui.scribe.recording.recording

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import wbmd.mobile.docscribe.broadcastreceiver.NotificationController
import wbmd.mobile.docscribe.broadcastreceiver.NotificationEvent
import wbmd.mobile.docscribe.broadcastreceiver.NotificationType
import wbmd.mobile.docscribe.config.ScribeConstants
import wbmd.mobile.docscribe.config.ScribeSessionManager
import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.data.DataResult
import wbmd.mobile.docscribe.data.isNonMedical
import wbmd.mobile.docscribe.delegates.AnalyticsDelegate
import wbmd.mobile.docscribe.delegates.AnalyticsEvent
import wbmd.mobile.docscribe.extensions.convertToHHMMSSToTrack
import wbmd.mobile.docscribe.extensions.characterCount
import wbmd.mobile.docscribe.extensions.toAnimationStatus
import wbmd.mobile.docscribe.extensions.getToMinutes
import wbmd.mobile.docscribe.extensions.isNotStarted
import wbmd.mobile.docscribe.extensions.isPaused
import wbmd.mobile.docscribe.extensions.isRecording
import wbmd.mobile.docscribe.model.Transcript
import wbmd.mobile.docscribe.model.TranscriptRequest
import wbmd.mobile.docscribe.network.ScribeApiRepository
import wbmd.mobile.docscribe.ui.base.ScribeBaseViewModel
import wbmd.mobile.docscribe.ui.base.ViewEvent
import wbmd.mobile.docscribe.ui.scribe.recording.finished_recording.FinishedRecordingNavigation
import wbmd.mobile.docscribe.ui.scribe.recording.recording.recorder.AudioRecorder
import wbmd.mobile.docscribe.ui.scribe.recording.recording.recorder.AudioSpeechRecognizer
import wbmd.mobile.docscribe.ui.scribe.recording.recording.recorder.FileRecordManager
import wbmd.mobile.docscribe.ui.scribe.recording.recording.recorder.NewRecorder
import wbmd.mobile.docscribe.ui.scribe.recording.recording.recorder.RecorderListener
import wbmd.mobile.docscribe.ui.scribe.recording.recording.recorder.SpeakingLevel
import wbmd.mobile.docscribe.ui.scribe.recording.recording.recorder.SpeechRecognizer
import wbmd.mobile.docscribe.ui.scribe.recording.recording.recorder.isSilence
import wbmd.mobile.docscribe.ui.scribe.recording.recording.whisper.WhisperListener
import wbmd.mobile.docscribe.ui.scribe.recording.recording.whisper.WhisperManager
import wbmd.mobile.docscribe.utils.getCurrentDateTimeInUTC
import wbmd.mobile.docscribe.whisper.asr.WhisperStatus

class RecordingViewModel(
    saveStateHandle: SavedStateHandle,
    private val fileRecord: FileRecordManager,
    private val whisperManager: WhisperManager,
    private val apiRepository: ScribeApiRepository,
    private val analyticsDelegate: AnalyticsDelegate?
) : ScribeBaseViewModel<ViewEvent>(false), RecorderListener, WhisperListener {
    /**
     * The patient name and testing flag come from here to seed the initial state and to name the
     * audio file.
     */
    val route = RecordingNavigation(saveStateHandle)

    /**
     * Starts with status NOT_STARTED, zero time, empty text and a blank visitDate;
     * networkAvailable stays null.
     */
    private val _state: MutableStateFlow<RecordingState> = MutableStateFlow(
        RecordingState(
            patientName = route.patientName,
            isTesting = route.isTesting,
            networkAvailable = null
        )
    )
    val state: StateFlow<RecordingState> get() = _state
    /**
     * Built on first use, which is the first start, stop or finish call. The audio file name is
     * set from the route's patient name with a "wav" extension before the recorder exists. A name
     * entered later in the dialog therefore does not rename the file.
     */
    private val recorder: AudioRecorder by lazy {
        fileRecord.setAudioFileName(
            route.patientName,
            "wav"
        )
        NewRecorder(
            listener = this,
            fileRecordManager = fileRecord,
            whisperManager = whisperManager
        )
    }
    /**
     * Although this is lazy, init touches it at once, so it is created and started when the view
     * model is constructed.
     */
    private val speechRecognizer: AudioSpeechRecognizer by lazy { SpeechRecognizer(this) }

    // Track silence duration
    private var silenceStartTime: Long? = null
    /**
     * Milliseconds elapsed since silenceStartTime. It is reset to 0 whenever tracking resets.
     */
    private var consecutiveSilenceDuration: Long = 0
    /**
     * 10,000 ms, which is ten seconds of unbroken silence before the silence dialog opens.
     */
    private val silenceThreshold: Long = 10_000

    companion object {
        const val TAG: String = "RecordingViewModel"
    }

    /**
     * Registers for transcription callbacks and starts speech recognition at construction, before
     * any page-loaded event. Audio recording itself waits for onAppear.
     */
    init {
        whisperManager.setListener(this)
        speechRecognizer.start()
    }

    /**
     * Each tick adds 1000 ms, so recordedTime counts ticks as seconds: five calls give 5000.
     */
    override fun timeUpdate() {
        _state.update { it.copy(recordedTime = it.recordedTime + 1000) }

    }

    override fun voiceVolumeUpdate(value: SpeakingLevel) {
        _state.update { state -> state.copy(animState = state.animState.copy(speakingLevel = value)) }
        handleSilenceDetection(value)
    }

    /**
     * Silence is counted only while status is RECORDING. The first silent sample only stamps the
     * start time. Later silent samples measure elapsed time: a start at 1,000 and a sample at
     * 11,000 give 10,000, which reaches the threshold and opens the dialog. Any sound, or any
     * status other than RECORDING, resets tracking.
     */
    private fun handleSilenceDetection(value: SpeakingLevel) {
        if (value.isSilence() && _state.value.recordingStatus.isRecording) {
            // Start tracking silence if not already started
            if (silenceStartTime == null) {
                silenceStartTime = System.currentTimeMillis()
                consecutiveSilenceDuration = 0
                return
            }

            // Calculate how long we've been in silence
            consecutiveSilenceDuration = System.currentTimeMillis() - silenceStartTime!!
            if (consecutiveSilenceDuration >= silenceThreshold) {
                // The dialog path pauses recording. Resetting afterwards makes the next dialog
                // need a fresh ten seconds of silence.
                triggerSilenceDetected()
                resetSilenceTracking()
            }
        } else {
            // Reset silence detection when sound is detected
            resetSilenceTracking()
        }
    }

    private fun resetSilenceTracking() {
        silenceStartTime = null
        consecutiveSilenceDuration = 0
    }

    /**
     * Fire-and-forget on viewModelScope; every NotificationController listener receives
     * REFRESH_HOME.
     */
    private fun sendRefreshEvent() = viewModelScope.launch {
        NotificationController.sendEvent(
            NotificationEvent(
                type = NotificationType.REFRESH_HOME,
            )
        )
    }

    /**
     * Goes through processEvents rather than showDialog directly, so the OnShowDialog branch also
     * stops the recorder.
     */
    private fun triggerSilenceDetected() {
        processEvents(
            RecordingEvent.OnShowDialog(
                DialogType.SILENCE, true
            )
        )
    }

    /**
     * The base class sees each event first. Events with no branch here are ignored.
     */
    override fun processEvents(event: ViewEvent) {
        super.processEvents(event)
        when (event) {
            is ViewEvent.OnPageLoaded -> {
                onAppear(event.didLoaded)
            }

            RecordingEvent.OnMicPressed -> {
                toggleRecording()
            }

            RecordingEvent.OnPauseRecording -> {
                startStopRecording(false)
            }

            is RecordingEvent.OnRecordAction -> {
                // Hides the dialog that matches the action first, with show=false, which keeps the
                // current status.
                showDialog(
                    RecordingEvent.OnShowDialog(
                        dialogType = event.action.toDialogType,
                        false
                    )
                )
                when (event.action) {
                    RecordAction.SAVE -> {
                        saveTranscript()
                    }

                    RecordAction.DELETE -> {
                        deleteRecording()
                    }
                }
            }

            is RecordingEvent.OnShowDialog -> {
                // Any dialog being shown stops the recorder unless recording never began. In that
                // case showDialog still marks the status PAUSED without touching the recorder.
                if (event.show && !_state.value.recordingStatus.isNotStarted) startStopRecording(false)
                showDialog(event)
            }

            is RecordingEvent.OnFinishRecording -> {
                onFinishRecording()
            }

            is RecordingEvent.OnContinueRecording -> {
                // Resumes first, then hides the save dialog.
                startStopRecording(true)
                showDialog(
                    RecordingEvent.OnShowDialog(dialogType = DialogType.SAVE, false)
                )
            }

            is RecordingEvent.OnGoToHome -> {
                navigator.navigateToRoot()
            }

            is RecordingEvent.OnRetrySave -> {
                onRetrySaving()
            }

            is RecordingEvent.OnSavePatientNameAndFinishRecording -> {
                // The name from the dialog replaces the route's name in state, and so in the saved
                // request and the navigation.
                setPatientNameAndFinishRecording(event.patientName)
            }

            is RecordingEvent.OnSavePatientNameWasCancelled -> {
                // Closes the dialog, then resumes recording.
                dismissDialog { startStopRecording(true) }

            }

            RecordingEvent.OnDismiss -> {
                // Clears only the error; dialog visibility and session status stay as they are.
                _state.update { it.copy(error = null) }
            }

            else -> Unit
        }
    }

    /**
     * The completion runs synchronously, after the state update.
     */
    private fun dismissDialog(completion: () -> Unit) {
        _state.update {
            it.copy(isDialogVisible = false, dialogType = DialogType.SAVE)
        }
        completion()
    }

    /**
     * The recorder is started or stopped before the new status is published. After a pause,
     * passing SILENCE hits the non-recording branch of handleSilenceDetection and resets tracking.
     * Silence time is therefore never carried over into the next recording.
     */
    private fun startStopRecording(didStart: Boolean) {
        val recordStatus = when (didStart) {
            true -> RecordingStatus.RECORDING
            false -> RecordingStatus.PAUSED
        }
        val toAnimStatus = recordStatus.toAnimationStatus

        when (didStart) {
            true -> recorder.start()
            false -> recorder.stop()
        }
        _state.update {
            it.copy(
                recordingStatus = recordStatus,
                animState = it.animState.copy(status = toAnimStatus)
            )
        }
        if (_state.value.recordingStatus.isPaused) {
            handleSilenceDetection(SpeakingLevel.SILENCE)
        }
    }

    private fun toggleRecording() {
        // From RECORDING this pauses; from PAUSED or NOT_STARTED it starts.
        startStopRecording(!_state.value.recordingStatus.isRecording)
    }


    private fun onFinishRecording() {
        // When the check fails, the error dialog is already set inside isInvalidateRecord, so only
        // a pause is needed here. Otherwise saveTranscript opens the name dialog.
        if (isInvalidateRecord()) {
            startStopRecording(false)
        } else {
            saveTranscript()
        }
    }

    /**
     * show=true forces PAUSED in state without stopping the recorder; show=false keeps the current
     * status.
     */
    private fun showDialog(event: RecordingEvent.OnShowDialog) {
        _state.update {
            it.copy(
                recordingStatus = when (event.show) {
                    true -> {
                        RecordingStatus.PAUSED
                    }

                    false -> {
                        _state.value.recordingStatus
                    }
                },
                isDialogVisible = event.show,
                dialogType = event.dialogType
            )
        }
    }

    override fun onAppear(didAppear: Boolean) {
        when (didAppear) {
            true -> {
                // A blank visitDate means this is the first appearance. Setting it first means
                // later appearances neither restart recording nor resend the start analytics.
                if (_state.value.visitDate.isBlank()) {
                    _state.update { it.copy(visitDate = getCurrentDateTimeInUTC()) }
                    startStopRecording(true)
                    analyticsDelegate?.send(
                        when (_state.value.isTesting) {
                            true -> AnalyticsEvent.TEST_START_RECORDING
                            false -> AnalyticsEvent.START_RECORDING
                        }
                    )
                }
            }

            false -> {}
        }
    }

    /**
     * Runs on the IO dispatcher, so the recorder stop inside startStopRecording also runs there.
     * It then shows the NEW_TRANSCRIPTION dialog.
     */
    private fun saveTranscript() = viewModelScope.launch(Dispatchers.IO) {
        startStopRecording(false)
        _state.update {
            it.copy(
                isDialogVisible = true,
                dialogType = DialogType.NEW_TRANSCRIPTION
            )
        }
    }

    /**
     * Marks the session TRANSCRIBING before finishing the recorder. No save request is sent here;
     * that waits for a COMPLETED status.
     */
    private fun setPatientNameAndFinishRecording(patientName: String) {
        _state.update {
            it.copy(sessionStatus = SessionState.TRANSCRIBING, patientName = patientName)
        }
        recorder.finish()
    }


    /**
     * Test sessions always pass. A recording is rejected only when both the character count and
     * the length in minutes fall under their minimums, so a long recording with little text still
     * passes. On rejection it also shows the ERROR dialog with TranscriptTooShort as a side
     * effect.
     */
    private fun isInvalidateRecord(): Boolean {
        if (_state.value.isTesting) return false
        val textNum = _state.value.transcribeText.characterCount
        val time = _state.value.recordedTime
        val isInvalidate = (textNum < ScribeConstants.WORD_CHAR_COUNT_MIN && time.getToMinutes() < ScribeConstants.MIN_MINUTES_LENGTH_RECORDING)
        if (isInvalidate) _state.update {
            it.copy(
                isDialogVisible = true,
                dialogType = DialogType.ERROR,
                error = DataError.Local.TranscriptTooShort
            )
        }
        return isInvalidate
    }

    /**
     * The analytics event gets the recorded time as a suffix, and the testing flag picks which
     * event is sent. The navigation uses state's patientName, which may be the name entered in the
     * dialog.
     */
    private fun processSaveSuccess(transcript: Transcript) {
        analyticsDelegate?.send(
            AnalyticsEvent.withSuffix(
                event = when (_state.value.isTesting) {
                    true -> AnalyticsEvent.TEST_FINISH_RECORDING
                    false -> AnalyticsEvent.FINISH_RECORDING
                },
                suffix = _state.value.recordedTime.convertToHHMMSSToTrack()
            )
        )
        sendRefreshEvent()
        navigator.navigate(
            FinishedRecordingNavigation(
                transcriptId = transcript.transcriptId,
                patientName = state.value.patientName,
                isTesting = state.value.isTesting
            )
        )
    }

    private fun processSaveError(error: DataError.Network) {
        // Checked in order: non-medical during a test, then non-medical, then any other failure.
        val event = when {
            error.isNonMedical() && _state.value.isTesting ->
                AnalyticsEvent.TEST_NON_MEDICAL_TRANSCRIPT

            error.isNonMedical() ->
                AnalyticsEvent.NON_MEDICAL_TRANSCRIPT

            else ->
                AnalyticsEvent.TRANSCRIPT_FAIL
        }
        analyticsDelegate?.send(event)
        _state.update {
            it.copy(
                sessionStatus = SessionState.ERROR,
                error = error
            )
        }
    }

    /**
     * The stop and file deletion run on viewModelScope's dispatcher. Analytics, navigation and the
     * reset of status and time then run on Main, with the reset happening after navigation.
     */
    private fun deleteRecording() = viewModelScope.launch {
        recorder.stop()
        fileRecord.deleteAudioFile()
        withContext(Dispatchers.Main) {
            analyticsDelegate?.send(event = AnalyticsEvent.TRANSCRIPT_DELETE)
            navigator.navigateToRoot()
            _state.update { it.copy(recordingStatus = RecordingStatus.NOT_STARTED, recordedTime = 0L) }
        }
    }


    override fun updateTranscribeText(result: String?) {
        // Appends; a null result adds nothing. Text keeps accumulating across pauses.
        _state.update { it.copy(transcribeText = it.transcribeText + result.orEmpty()) }
    }

    /**
     * Shows TRANSCRIBING again, waits 500 ms, then reruns the COMPLETED path, which rebuilds the
     * request from the current state.
     */
    private fun onRetrySaving() = viewModelScope.launch {
        _state.update { it.copy(sessionStatus = SessionState.TRANSCRIBING) }
        delay(500L)
        updateTranscribeStatus(WhisperStatus.COMPLETED)
    }

    override fun updateTranscribeStatus(status: WhisperStatus) {
        // Each status is handled in its own coroutine. STARTED and STOPPED only log, COMPLETED
        // sends the save request, and ERROR puts the session into error with TranscriptionFail.
        viewModelScope.launch {
            when (status) {
                WhisperStatus.STARTED -> {
                    Log.d(TAG, "Transcription started")
                }

                WhisperStatus.STOPPED -> {
                    Log.d(TAG, "Transcription stopped")
                }

                WhisperStatus.COMPLETED -> {
                    onSaveTranscript()
                }

                WhisperStatus.ERROR -> {
                    _state.update {
                        it.copy(
                            sessionStatus = SessionState.ERROR,
                            error = DataError.Local.TranscriptionFail
                        )
                    }
                }
            }
        }
    }

    private fun onSaveTranscript() {
        viewModelScope.launch {
            // The request is a snapshot of state taken when the coroutine runs. specialityId is
            // null when no user profile is set.
            val request = with(_state.value) {
                TranscriptRequest(
                    transcript = transcribeText,
                    patientName = patientName,
                    visitDate = visitDate,
                    specialityId = ScribeSessionManager.userProfile?.specialityId
                )
            }
            // collectLatest cancels the handling of an earlier result if a newer one arrives; each
            // result is handled on Main.
            apiRepository.saveTranscript(request).collectLatest { result ->
                withContext(Dispatchers.Main) {
                    when (result) {
                        is DataResult.Failure -> {
                            processSaveError(result.error)
                        }

                        is DataResult.Success -> {
                            processSaveSuccess(result.data)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Maps each record action to the dialog it closes.
 */
val RecordAction.toDialogType: DialogType
    get() {
        return when (this) {
            RecordAction.SAVE -> DialogType.SAVE
            RecordAction.DELETE -> DialogType.DELETE
        }
    }
