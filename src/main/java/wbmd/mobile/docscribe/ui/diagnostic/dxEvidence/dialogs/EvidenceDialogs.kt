/*
 * Feeds the evidence screen's alert state to AlertSwitcher and gives it a toast branch. When that
 * toast is dismissed, it sends an OnShowDialog event back through onEvent with
 * Alert.DxEvidence.Copy and AlertType.NONE.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxEvidence.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import wbmd.mobile.docscribe.model.Alert
import wbmd.mobile.docscribe.model.AlertType
import wbmd.mobile.docscribe.ui.alerts.AlertSwitcher
import wbmd.mobile.docscribe.ui.alerts.ShowToast
import wbmd.mobile.docscribe.ui.diagnostic.dxEvidence.DxEvidenceEvent
import wbmd.mobile.docscribe.ui.diagnostic.dxEvidence.DxEvidenceState

@Composable
fun EvidenceDialogs(
    state: DxEvidenceState,
    onEvent: (DxEvidenceEvent) -> Unit
) {
    AlertSwitcher(
        alertState = state.alertState,
        showToast = {
            ShowEvidenceToast(state, onEvent)
        },
    ) {

    }
}

@Composable
private fun ShowEvidenceToast(
    state: DxEvidenceState,
    onEvent: (DxEvidenceEvent) -> Unit
) {
    ShowToast(
        alertState = state.alertState,
        onDismiss = remember(onEvent) {
            {
                onEvent(
                    DxEvidenceEvent.OnShowDialog(Alert.DxEvidence.Copy, AlertType.NONE)
                )
            }
        }
    )
}
