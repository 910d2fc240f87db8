/*
 * Shows the alerts for the summary page: the toast or dialog named by the page's alertState, with
 * each user answer turned into a SummaryEvent. SummaryAlerts hands AlertSwitcher two composable
 * lambdas, and AlertSwitcher picks between the toast and the dialogs from the same alertState.
 * Every dismiss or confirm goes back through onEvent, so the caller owns the state changes.
 * Dismiss callbacks are wrapped in remember, so the same lambda instance survives recomposition
 * until onEvent (or the action) changes.
 */
package wbmd.mobile.docscribe.ui.scribe.summary.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import org.koin.compose.koinInject
import wbmd.mobile.docscribe.config.ScribeRemoteConfigManager
import wbmd.mobile.docscribe.model.Alert
import wbmd.mobile.docscribe.model.SummaryResponse
import wbmd.mobile.docscribe.ui.alerts.AlertSwitcher
import wbmd.mobile.docscribe.ui.alerts.ShowToast
import wbmd.mobile.docscribe.ui.scribe.summary.SummaryEvent
import wbmd.mobile.docscribe.ui.scribe.summary.SummaryMenuAction
import wbmd.mobile.docscribe.ui.scribe.summary.SummaryPageState

/**
 * Both lambdas read the same state, so what the toast or dialog shows always follows
 * state.alertState.
 */
@Composable
fun SummaryAlerts(
    state: SummaryPageState,
    summary: SummaryResponse,
    onEvent: (SummaryEvent) -> Unit
) {
    AlertSwitcher(
        alertState = state.alertState,
        showToast = {
            ShowSummaryToast(
                state = state,
                onEvent = onEvent
            )
        },
        showDialog = {
            ShowSummaryDialogs(
                state = state,
                summary = summary,
                onEvent = onEvent
            )
        }
    )
}

@Composable
fun ShowSummaryToast(
    state: SummaryPageState,
    onEvent: (SummaryEvent) -> Unit
) {
    ShowToast(
        alertState = state.alertState,
        onDismiss = remember(onEvent) { { onEvent(SummaryEvent.OnDismissDialog) } }
    )
}

@Composable
fun ShowSummaryDialogs(
    state: SummaryPageState,
    summary: SummaryResponse,
    onEvent: (SummaryEvent) -> Unit
) {
    // The caller must only reach this path with an Alert.Summary; any other alert type makes this
    // cast throw ClassCastException.
    val alertData = state.alertState.alert as Alert.Summary
    // Resolved from Koin so the expired-summary dialog can read the configured expiry duration.
    val manager: ScribeRemoteConfigManager = koinInject()

    when (alertData) {
        // Deleting summary
        Alert.Summary.DeleteTranscript -> {
            DeleteSummaryDialog(
                patientName = summary.patientName,
                onDismiss = remember(onEvent) { { confirmed ->
                    if (confirmed) onEvent(SummaryEvent.OnDelete)
                    else onEvent(SummaryEvent.OnDismissDialog)
                } }
            )
        }

        // Cancelling summary
        Alert.Summary.CancelEditing -> {
            CreateEditingActionDialog(
                action = SummaryMenuAction.CANCEL,
                onEvent = onEvent
            )
        }

        // Closing summary
        Alert.Summary.CancelSaving -> {
            CreateEditingActionDialog(
                action = SummaryMenuAction.CLOSE,
                onEvent = onEvent
            )
        }

        // Saving summary
        Alert.Summary.SaveEmpty -> {
            CreateEditingActionDialog(
                action = SummaryMenuAction.SAVE,
                onEvent = onEvent
            )
        }

        // Saving summary with missing patient name
        Alert.Summary.SaveEmptyName -> PatientNameValidationDialog(
            onDismiss = remember(onEvent) { { confirmed ->
                onEvent(
                    if (confirmed) {
                        // Confirming here sends a CANCEL menu action, not SAVE, so the edit is
                        // dropped rather than saved without a name.
                        SummaryEvent.OnMenuActionConfirmed(SummaryMenuAction.CANCEL)
                    } else {
                        SummaryEvent.OnDismissDialog
                    }
                )
            } }
        )

        // Summary disclaimer
        Alert.Summary.SummaryDisclaimer -> {
            SummaryDisclaimerDialog(
                onDismiss = remember(onEvent) { { onEvent(SummaryEvent.OnDismissDialog) } }
            )
        }

        // Displays when a summary has expired
        Alert.Summary.ExpiredSummary -> {
            ExpiredSummaryDialog(
                alert = alertData,
                expirationDate = manager.getExpiryDuration(),
                onDismiss = remember(onEvent) { { onEvent(SummaryEvent.OnDismissDialog) } }
            )
        }

        else -> Unit
    }
}

@Composable
private fun CreateEditingActionDialog(
    action: SummaryMenuAction,
    onEvent: (SummaryEvent) -> Unit
) {
    EditingActionDialog(
        menuAction = action,
        onDismiss = remember(action, onEvent) { { confirmed ->
            onEvent(
                if (confirmed) SummaryEvent.OnMenuActionConfirmed(action)
                else SummaryEvent.OnDismissDialog
            )
        } }
    )
}
