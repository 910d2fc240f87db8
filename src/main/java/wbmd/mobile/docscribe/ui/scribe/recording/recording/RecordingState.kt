/*
 * Holds the state of one recording screen: session phase, microphone status, elapsed time,
 * accumulated transcript text, dialog visibility and type, animation state and error. The view
 * model publishes it through a StateFlow and replaces it with copy on each change.
 */
package wbmd.mobile.docscribe.ui.scribe.recording.recording

import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.model.Alert
import wbmd.mobile.docscribe.model.AlertState
import wbmd.mobile.docscribe.ui.base.ViewState
import wbmd.mobile.docscribe.ui.widgets.RecordingAnimationState

/**
 * networkAvailable has no default, so every construction must pass it. visitDate starts empty, and
 * the view model reads a blank visitDate as "recording not yet begun on this screen".
 */
data class RecordingState(
    var sessionStatus: SessionState = SessionState.RECORDING,
    val isTesting: Boolean,
    var patientName: String,
    var recordingStatus: RecordingStatus = RecordingStatus.NOT_STARTED,
    var recordedTime: Long = 0L,
    val visitDate: String = "",
    var transcribeText: String = "",
    var isDialogVisible: Boolean = false,
    var dialogType: DialogType = DialogType.DELETE,
    var animState: RecordingAnimationState = RecordingAnimationState(
        isRecording = false
    ),
    var error: DataError? = null,
    override var networkAvailable: Boolean?,
    override val alertState: AlertState = AlertState(
        alert = Alert.Recording.Error
    )

) : ViewState {
}
