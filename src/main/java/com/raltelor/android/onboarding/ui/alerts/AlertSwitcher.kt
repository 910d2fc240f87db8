/*
 * Chooses how to render an alert state by its type: DIALOG and TOAST invoke the matching callback,
 * while NONE renders nothing.
 */
package com.raltelor.android.onboarding.ui.alerts

import androidx.compose.runtime.Composable

@Composable
fun AlertSwitcher(
    alertState: AlertState,
    showToast: @Composable () -> Unit,
    showDialog: @Composable () -> Unit
) {
    when (alertState.type) {
        AlertType.NONE -> {
            // no alerts to display
        }

        AlertType.DIALOG -> showDialog()

        AlertType.TOAST -> {
            showToast()
        }
    }
}
