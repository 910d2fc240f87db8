/*
 * Defines the closed set of events the recording view can send, grouped into dialogs, recording
 * control and navigation. OnShowDialog carries both the dialog kind and a flag to show or hide it.
 * Because the class is sealed, a when over these events can be exhaustive without an else branch.
 */
package wbmd.mobile.docscribe.ui.recording.recording

import wbmd.mobile.docscribe.ui.base.ViewEvent

sealed class RecordingEvent : ViewEvent {
    // region Dialogs
    data class OnShowDialog(
        val dialogType: DialogType,
        val show: Boolean,
    ) : RecordingEvent()

    data object OnDismiss : RecordingEvent()
    // endregion Dialogs

    // region Recording
    data object OnFinishRecording : RecordingEvent()

    data object OnContinueRecording : RecordingEvent()

    data object OnPauseRecording : RecordingEvent()

    data object OnMicPressed : RecordingEvent()

    data class OnRecordAction(
        val action: RecordAction,
    ) : RecordingEvent()
    // endregion Recording

    // region Navigation
    data object OnGoToHome : RecordingEvent()

    data object OnRetrySave : RecordingEvent()
    // endregion Navigation
}
