/*
 * Composable that calls onDismiss directly on each composition, so the caller's dismiss handler
 * runs whenever this is composed.
 */
package wbmd.mobile.dialer.ui.alerts

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import wbmd.mobile.dialer.common.AlertState

@Composable
fun ShowToast(
    alertState: AlertState,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    onDismiss()
}
