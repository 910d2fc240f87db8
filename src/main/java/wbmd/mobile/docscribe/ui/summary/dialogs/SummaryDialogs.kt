/*
 * Renders the summary screen's alerts. AlertSwitcher chooses between a toast and a dialog based on
 * the page's alert state. Each dialog's yes/no answer becomes a SummaryEvent that is sent back
 * through onEvent. Declining a dialog, or dismissing the toast or the disclaimer, sends
 * OnDismissDialog, while confirming sends an event tied to the alert that was shown.
 */
package wbmd.mobile.docscribe.ui.summary.dialogs

import androidx.compose.runtime.Composable
import wbmd.mobile.docscribe.model.Alert
import wbmd.mobile.docscribe.model.SummaryResponse
import wbmd.mobile.docscribe.ui.alerts.AlertSwitcher
import wbmd.mobile.docscribe.ui.alerts.ShowToast
import wbmd.mobile.docscribe.ui.summary.SummaryEvent
import wbmd.mobile.docscribe.ui.summary.SummaryMenuAction
import wbmd.mobile.docscribe.ui.summary.SummaryPageState

@Composable
fun SummaryAlerts(
    state: SummaryPageState,
    summary: SummaryResponse,
    onEvent: (SummaryEvent) -> Unit
) {
    AlertSwitcher(
        alertState = state.alertState,
        showToast = { ShowSummaryToast(state, onEvent) },
        showDialog = { ShowSummaryDialogs(state, summary, onEvent) }
    )
}

@Composable
fun ShowSummaryToast(
    state: SummaryPageState,
    onEvent: (SummaryEvent) -> Unit
) {
    ShowToast(
        alertState = state.alertState,
        onDismiss = { onEvent(SummaryEvent.OnDismissDialog) }
    )
}

@Composable
fun ShowSummaryDialogs(
    state: SummaryPageState,
    summary: SummaryResponse,
    onEvent: (SummaryEvent) -> Unit
) {
    val alert = state.alertState.alert as Alert.Summary
    // Alert.Summary values not listed here fall to the else branch and show nothing.
    when (alert) {
        Alert.Summary.DELETE_TRANSCRIPT -> {
            val patientName = summary.patientName
            // The patient name shown in the prompt is read from the summary argument, not from the
            // page state.
            DeleteSummaryDialog(
                patientName
            ) { confirmed ->
                when (confirmed) {
                    true -> onEvent(SummaryEvent.OnDelete)
                    false -> onEvent(SummaryEvent.OnDismissDialog)
                }
            }
        }

        Alert.Summary.CANCEL_EDITING -> CreateEditingActionDialog(SummaryMenuAction.CANCEL, onEvent)
        // Cancelling a save maps to CLOSE, so confirming sends OnMenuActionConfirmed(CLOSE), not
        // CANCEL.
        Alert.Summary.CANCEL_SAVING -> CreateEditingActionDialog(SummaryMenuAction.CLOSE, onEvent)
        Alert.Summary.SAVE_EMPTY -> CreateEditingActionDialog(SummaryMenuAction.SAVE, onEvent)
        Alert.Summary.SAVE_EMPTY_NAME -> PatientNameValidationDialog { confirmed ->
            val event = when(confirmed) {
                // Confirming the empty-name prompt sends the same event as confirming
                // CANCEL_EDITING.
                true -> SummaryEvent.OnMenuActionConfirmed(SummaryMenuAction.CANCEL)
                false -> SummaryEvent.OnDismissDialog
            }
            onEvent(event)
        }

        Alert.Summary.SUMMARY_DISCLAIMER -> SummaryDisclaimerDialog { onEvent(SummaryEvent.OnDismissDialog) }
        else -> {}
    }
}

@Composable
private fun CreateEditingActionDialog(
    action: SummaryMenuAction,
    onEvent: (SummaryEvent) -> Unit
) {
    // Confirming wraps the action passed in, so SAVE_EMPTY produces OnMenuActionConfirmed(SAVE).
    EditingActionDialog(action) { confirmed ->
        val event = when (confirmed) {
            true -> SummaryEvent.OnMenuActionConfirmed(action)
            false -> SummaryEvent.OnDismissDialog
        }
        onEvent(event)
    }
}
