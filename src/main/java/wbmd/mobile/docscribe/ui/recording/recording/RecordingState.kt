/*
 * Snapshot of the recording screen, which RecordingViewModel replaces by copy on each change and
 * publishes as a StateFlow. It holds the session phase, capture status, elapsed time, accumulated
 * transcript text, dialog choice, animation state and any error.
 */
package wbmd.mobile.docscribe.ui.recording.recording

import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.model.Alert
import wbmd.mobile.docscribe.model.AlertState
import wbmd.mobile.docscribe.ui.base.ViewState
import wbmd.mobile.docscribe.ui.widgets.RecordingAnimationState

data class RecordingState(
    var sessionStatus: SessionState = SessionState.RECORDING,
    var patientName: String,
    var recordingStatus: RecordingStatus = RecordingStatus.NOT_STARTED,
    var recordedTime: Long = 0L,
    val visitDate: String = "",
    var transcribeText: String = "",
    var isDialogVisible: Boolean = false,
    var dialogType: DialogType = DialogType.DeleteDialog,
    var animState: RecordingAnimationState = RecordingAnimationState(isPaused = true),
    var error: DataError? = null,
    override var networkAvailable: Boolean?,
    override val alertState: AlertState = AlertState(alert = Alert.Recording.ERROR)
) : ViewState
