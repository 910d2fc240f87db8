/*
 * Turns the installation screen's alert state into one retry dialog. InstallationAlerts passes the
 * alert state to AlertSwitcher, ignores toasts, and uses ShowDialog as the dialog content.
 * ShowDialog derives a retry code and a message from the current alert and sends retry and dismiss
 * back through onEvent.
 */
package com.raltelor.android.onboarding.ui.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.raltelor.android.R
import com.raltelor.android.onboarding.ui.alerts.Alert
import com.raltelor.android.onboarding.ui.alerts.AlertSwitcher
import com.raltelor.android.onboarding.ui.screens.installationscreen.InstallationEvent
import com.raltelor.android.onboarding.ui.screens.installationscreen.InstallationState
import wbmd.mobile.composetoolkit.UIText

@Composable
fun InstallationAlerts(
    state: InstallationState,
    onEvent: (InstallationEvent) -> Unit
) = AlertSwitcher(
    alertState = state.alertState,
    showToast = { /* No Op */ },
) {
    ShowDialog(state, onEvent)
}

@Composable
fun ShowDialog(state: InstallationState, onEvent: (InstallationEvent) -> Unit) {
    val context = LocalContext.current
    // Failure code sent back with the retry event
    val retryCode = when(state.alertState.alert) {
        // Both when expressions must cover every Alert.Installation entry and Alert.None, so a new
        // alert needs a branch here and below. With no alert the code is -1.
        Alert.Installation.NETWORK_ERROR -> 11
        Alert.Installation.INSTALLATION_FAILED -> 15
        Alert.Installation.INSTALLATION_FAILED_DO_RETRY -> 26
        Alert.Installation.SHOW_SDCARD_REQUIRED -> 9
        is Alert.None ->  -1
    }
    val message = when(state.alertState.alert) {
        Alert.Installation.NETWORK_ERROR -> UIText.StringResource(R.string.alert_dialog_drug_download_network_connection_error_message)
        // The two failure alerts share one message and differ only in the retry code, 15 versus
        // 26.
        Alert.Installation.INSTALLATION_FAILED,
        Alert.Installation.INSTALLATION_FAILED_DO_RETRY -> UIText.StringResource(R.string.alert_dialog_not_able_to_download)
        Alert.Installation.SHOW_SDCARD_REQUIRED -> UIText.StringResource(R.string.alert_dialog_sdcard_required_message)
        is Alert.None -> UIText.StringResource(R.string.empty_string)
    }.asString()
    val retryText = UIText.StringResource(R.string.alert_dialog_confirmation_retry_button_text).asString()
    // onDismiss is remembered per onEvent so it keeps its identity across recompositions. onRetry
    // is rebuilt each time because it captures retryCode.
    RetryDialog(
        message,
        null,
        retryText,
        null,
        onRetry = {  onEvent( InstallationEvent.OnRetry(retryCode) ) },
        onDismiss = remember(onEvent) { { onEvent (InstallationEvent.OnDismiss ) } }
    )
}
