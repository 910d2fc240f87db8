/*
 * Routes the home screen's alert state either to a toast or to one of several dialogs, and turns
 * each dialog callback into an Event passed to onEvent. HomeAlerts gives the alert state to
 * AlertSwitcher, which calls ShowHomeToast or ShowDialog, and ShowDialog picks a dialog by
 * state.alertState.alert. A dialog is closed by sending OnShowDialog for its own alert with
 * AlertType.NONE.
 */
package wbmd.mobile.docscribe.ui.home.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import wbmd.mobile.docscribe.model.Alert
import wbmd.mobile.docscribe.model.AlertType
import wbmd.mobile.docscribe.model.SummaryTemplate
import wbmd.mobile.docscribe.model.Transcript
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.ui.alerts.AlertSwitcher
import wbmd.mobile.docscribe.ui.alerts.ShowToast
import wbmd.mobile.docscribe.ui.home.Event
import wbmd.mobile.docscribe.ui.home.GenerateSummaryDialogListener
import wbmd.mobile.docscribe.ui.home.HomeState
import wbmd.mobile.docscribe.ui.home.NewTranscriptDialogListener
import wbmd.mobile.docscribe.utils.PhonePreview

@Composable
fun HomeAlerts(
    state: HomeState,
    onEvent: (Event) -> Unit,
) = AlertSwitcher(
    alertState = state.alertState,
    onToast = { ShowHomeToast(state, onEvent) },
    onDialog = { ShowDialog(state, onEvent) },
)

/**
 * The toast's launch action sends the new-transcript alert with AlertType.NONE; remember keyed on
 * onEvent keeps the same lambda across recompositions until onEvent changes.
 */
@Composable
fun ShowHomeToast(state: HomeState, onEvent: (Event) -> Unit) = ShowToast(
    alertState = state.alertState,
    onLaunchDialog = remember(onEvent) {
        { onEvent(Event.OnShowDialog(Alert.Home.NEW_TRANSCRIPT, AlertType.NONE)) }
    },
)

@Composable
fun ShowDialog(state: HomeState, onEvent: (Event) -> Unit) {
    // Any alert other than the three named ones, DELETE_TRANSCRIPT included, falls to the delete
    // dialog, which is skipped when selectedTranscript is null.
    when (state.alertState.alert) {
        Alert.Home.NEW_TRANSCRIPT -> NewPatientVisitDialog(object : NewTranscriptDialogListener {
            override fun onStartRecording(patientName: String) {
                // Only navigation is sent here; no OnShowDialog event is sent from this callback.
                onEvent(Event.OnNavigateToRecordPage(patientName))
            }

            override fun onDismiss() {
                onEvent(Event.OnShowDialog(Alert.Home.NEW_TRANSCRIPT, AlertType.NONE))
            }
        })

        Alert.Home.GENERATE_SUMMARY -> GenerateSummaryDialog(
            visit = state.selectedTranscript,
            currentTemplate = state.summaryTemplate,
            listener = object : GenerateSummaryDialogListener {
                override fun onGenerateSummary(patientVisit: Transcript) {
                    // The summary dialog is dismissed first, then generation is requested for the
                    // chosen visit.
                    onEvent(Event.OnShowDialog(Alert.Home.GENERATE_SUMMARY, AlertType.NONE))
                    onEvent(Event.OnGenerateSummary(patientVisit))
                }

                override fun onDeleteTranscript(patientVisit: Transcript) {
                    // The delete dialog shown next takes its visit from state.selectedTranscript,
                    // not from patientVisit.
                    onEvent(Event.OnShowDialog(Alert.Home.DELETE_TRANSCRIPT, AlertType.DIALOG))
                }

                override fun onTemplateSelection(template: SummaryTemplate) {
                    onEvent(Event.OnChooseTemplate(template))
                }

                override fun onDismiss() {
                    onEvent(Event.OnShowDialog(Alert.Home.GENERATE_SUMMARY, AlertType.NONE))
                }
            },
        )

        Alert.Home.EXPIRED_SUMMARY -> ExpiredSummaryDialog(remember(onEvent) {
            { onEvent(Event.OnShowDialog(Alert.Home.EXPIRED_SUMMARY, AlertType.NONE)) }
        })

        else -> state.selectedTranscript?.let { currentVisit ->
            DeleteVisitDialog(
                patientVisit = currentVisit,
                onDeleteVisitListener = { confirmedDelete: Boolean ->
                    when (confirmedDelete) {
                        // User confirmed delete, send event
                        true -> onEvent(Event.OnDelete(currentVisit))
                        // User cancelled delete, close dialog
                        false -> onEvent(Event.OnShowDialog(Alert.Home.DELETE_TRANSCRIPT, AlertType.NONE))
                    }
                }
            )
        }
    }
}

@PhonePreview
@Composable
private fun VisitDialogsPreview() = ScribeTheme {
}
