/*
 * Routes the diagnostic home screen's alert state to a toast or to one of two confirmation
 * dialogs, and turns the user's response into DxHomeEvent values sent through onEvent. State flows
 * down and every choice flows up as an event, so these composables hold no state. A confirmed
 * dialog sends OnActionSelected with the matching DxHomeAction. A declined one sends OnShowDialog
 * for the same alert with AlertType.NONE.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxHome.dialogs

import androidx.compose.runtime.Composable

import wbmd.mobile.docscribe.model.Alert
import wbmd.mobile.docscribe.model.AlertType
import wbmd.mobile.docscribe.model.dxAlertsOrNull
import wbmd.mobile.docscribe.ui.alerts.AlertSwitcher
import wbmd.mobile.docscribe.ui.alerts.ShowToast
import wbmd.mobile.docscribe.ui.diagnostic.dxHome.DxHomeAction
import wbmd.mobile.docscribe.ui.diagnostic.dxHome.DxHomeEvent
import wbmd.mobile.docscribe.ui.diagnostic.dxHome.DxHomeState

@Composable
fun DxHomeDialogs(
    state: DxHomeState,
    onEvent: (DxHomeEvent) -> Unit,
) {
    AlertSwitcher(
        alertState = state.alertState,
        showToast = { ShowDxHomeToast(state, onEvent) },
        showDialog = { ShowDxHomeDialog(state, onEvent) }
    )
}

@Composable
private fun ShowDxHomeToast(
    state: DxHomeState,
    onEvent: (DxHomeEvent) -> Unit
) {
    ShowToast(alertState = state.alertState) {
        // When the toast calls back, this sends ClearAll with AlertType.NONE, which is the same
        // event a cancelled clear dialog sends.
        onEvent(DxHomeEvent.OnShowDialog(Alert.DxHome.ClearAll,AlertType.NONE))
    }
}

@Composable
private fun ShowDxHomeDialog(
    state: DxHomeState,
    onEvent: (DxHomeEvent) -> Unit
) {
    // Only ClearAll and OverrideDiagnosis draw a dialog, and a null from dxAlertsOrNull draws
    // nothing.
    when (state.alertState.alert.dxAlertsOrNull) {
        Alert.DxHome.ClearAll -> {
            DxClearDiagnosticInput { confirm ->
                when (confirm) {
                    true -> onEvent(DxHomeEvent.OnActionSelected(DxHomeAction.CLEAR_ALL, true))
                    false -> onEvent(DxHomeEvent.OnShowDialog(Alert.DxHome.ClearAll, AlertType.NONE))
                }
            }
        }

        Alert.DxHome.OverrideDiagnosis -> {
            DxOverrideDiagnosticDialog { confirm ->
                when (confirm) {
                    true -> onEvent(DxHomeEvent.OnActionSelected(DxHomeAction.OVERRIDE_DIAGNOSIS, true))
                    false -> onEvent(DxHomeEvent.OnShowDialog(Alert.DxHome.OverrideDiagnosis, AlertType.NONE))
                }
            }
        }

        null -> {}
    }
}
