/*
 * Defines the events the recording screen sends for processing. Simple taps are data objects, and
 * events that carry a patient name, a dialog kind with its show flag, or a save or delete action
 * are data classes.
 */
package wbmd.mobile.docscribe.ui.scribe.recording.recording

import wbmd.mobile.docscribe.ui.base.ViewEvent

sealed class RecordingEvent() : ViewEvent {

    data object OnMicPressed : RecordingEvent()
    data object OnPauseRecording : RecordingEvent()
    data object OnContinueRecording : RecordingEvent()
    data object OnDismiss : RecordingEvent()
    data object OnGoToHome : RecordingEvent()
    data object OnRetrySave : RecordingEvent()
    data object OnSavePatientNameWasCancelled : RecordingEvent()
    data object OnFinishRecording : RecordingEvent()
    data class OnSavePatientNameAndFinishRecording(val patientName: String) : RecordingEvent()
    data class OnShowDialog(val dialogType: DialogType, val show: Boolean) : RecordingEvent()
    data class OnRecordAction(val action: RecordAction) : RecordingEvent()
}
