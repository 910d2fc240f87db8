/*
 * Composable that runs one of two caller-supplied contents, chosen only by alertState.type.
 */
package wbmd.mobile.dialer.common

import androidx.compose.runtime.Composable

@Composable
fun AlertSwitcher(alertState: AlertState,
                  showToast :@Composable () -> Unit,
                  showDialog :@Composable () -> Unit){
    when (alertState.type) {
        AlertType.TOAST -> showToast()
        AlertType.DIALOG -> showDialog()
        // NONE emits nothing; status and message are never read here, so the lambdas must capture
        // them.
        AlertType.NONE -> {}
    }
}
