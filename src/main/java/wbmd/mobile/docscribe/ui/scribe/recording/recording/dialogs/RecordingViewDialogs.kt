/*
 * Picks one dialog for the recording screen from its state and turns each dialog's answer into a
 * RecordingEvent sent through onEvent. Nothing renders unless isDialogVisible is true. After that,
 * the first matching dialogType check chooses the dialog, and a type that matches none of them
 * shows nothing. The dialogs only report a Boolean or call a listener, so hiding a dialog or
 * acting on the answer is left to whatever handles onEvent.
 */
package wbmd.mobile.docscribe.ui.scribe.recording.recording.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import wbmd.mobile.docscribe.ui.scribe.home.NewTranscriptDialogListener
import wbmd.mobile.docscribe.ui.scribe.home.dialogs.NewPatientVisitDialog
import wbmd.mobile.docscribe.ui.scribe.recording.recording.DialogType
import wbmd.mobile.docscribe.ui.scribe.recording.recording.RecordAction
import wbmd.mobile.docscribe.ui.scribe.recording.recording.RecordingEvent
import wbmd.mobile.docscribe.ui.scribe.recording.recording.RecordingState

/**
 * Renders and manages dialogs for various recording actions based on the current state and triggered events.
 *
 * @param state The current state of the recording view, including dialog visibility and dialog type.
 * @param onEvent A callback function to handle recording events triggered by dialog actions.
 */
@Composable
fun RecordingViewDialogs(
    state: RecordingState,
    onEvent: (event: RecordingEvent) -> Unit,
) {
    // When the flag is false, no dialog composes, whatever dialogType holds.
    if (state.isDialogVisible) {
        // The branches are checked in order, so if a type ever satisfied two predicates, the
        // earlier dialog would win.
        when {
            state.dialogType.isDelete() -> {
                // Keying remember on onEvent keeps the same callback instance across
                // recompositions, so the dialog gets a new lambda only when onEvent itself
                // changes.
                DeleteDialog(
                    onDismiss = remember(onEvent) {
                        { isDelete ->
                            if (isDelete) {
                                // A true result means the user confirmed, so the recording is
                                // deleted rather than the dialog just being closed.
                                onEvent(RecordingEvent.OnRecordAction(RecordAction.DELETE))
                            } else {
                                // A false result only asks for the DELETE dialog to be hidden and
                                // leaves the recording as it is.
                                onEvent(
                                    RecordingEvent.OnShowDialog(
                                        dialogType = DialogType.DELETE,
                                        show = false
                                    )
                                )
                            }
                        }
                    }
                )
            }

            state.dialogType.isSave() -> {
                SaveDialog(
                    onDismiss = remember(onEvent) {
                        { isSaved ->
                            if (isSaved) {
                                // Confirming save sends the SAVE action, for example after a Yes
                                // in SaveDialog.
                                onEvent(RecordingEvent.OnRecordAction(action = RecordAction.SAVE))
                            } else {
                                // Declining or dismissing SaveDialog both arrive here as false and
                                // only hide the dialog.
                                onEvent(
                                    RecordingEvent.OnShowDialog(
                                        dialogType = DialogType.SAVE,
                                        show = false
                                    )
                                )
                            }
                        }
                    }
                )
            }

            state.dialogType.isNewTranscript() -> {
                // The test-visit flag is passed straight from state, and the two outcomes come
                // back through the listener rather than a Boolean.
                NewPatientVisitDialog(
                    isTestVisit = state.isTesting,
                    listener = object : NewTranscriptDialogListener {
                        override fun onStartRecording(patientName: String) {
                            // Handle the patient name provided by the user when starting the recording.
                            onEvent(
                                RecordingEvent.OnSavePatientNameAndFinishRecording(
                                    patientName = patientName
                                )
                            )
                        }

                        override fun onDismiss() {
                            // The user dismissed the dialog without entering a patient name.
                            onEvent(RecordingEvent.OnSavePatientNameWasCancelled)
                        }
                    }
                )
            }

            state.dialogType.isErrorRecordTooShort() -> {
                // This branch has no hide request: false resumes recording, and true discards it.
                ErrorRecordDialog(
                    onDismiss = remember(onEvent) {
                        { isDelete ->
                            if (isDelete) {
                                onEvent(RecordingEvent.OnRecordAction(RecordAction.DELETE))
                            } else {
                                onEvent(RecordingEvent.OnContinueRecording)
                            }
                        }
                    }
                )
            }

            state.dialogType.isSilence() -> {
                // A true result continues recording, while false sends the hide request using the
                // SAVE dialog type.
                SilenceDialog(
                    onDismiss = remember(onEvent) {
                        { isSave ->
                            if (isSave) {
                                onEvent(RecordingEvent.OnContinueRecording)
                            } else {
                                onEvent(
                                    RecordingEvent.OnShowDialog(
                                        dialogType = DialogType.SAVE,
                                        show = false
                                    )
                                )
                            }
                        }
                    }
                )
            }
        }
    }
}
