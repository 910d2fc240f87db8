/*
 * Routes an alert state to one of two composables supplied by the caller, chosen by its type; the
 * NONE type renders nothing.
 */
package wbmd.mobile.docscribe.ui.alerts

import androidx.compose.runtime.Composable
import wbmd.mobile.docscribe.model.AlertState
import wbmd.mobile.docscribe.model.AlertType

@Composable
fun AlertSwitcher(
    alertState: AlertState,
    showToast: @Composable () -> Unit,
    showDialog: @Composable () -> Unit
) {
    when(alertState.type){
        AlertType.TOAST -> showToast()
        AlertType.DIALOG -> showDialog()
        AlertType.NONE -> Unit
    }
}
