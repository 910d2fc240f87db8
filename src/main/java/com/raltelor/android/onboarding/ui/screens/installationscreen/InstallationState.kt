/*
 * Snapshot of the installation screen: download status, progress and alert visibility. The alert
 * defaults to the network-error alert.
 */
package com.raltelor.android.onboarding.ui.screens.installationscreen

import com.raltelor.android.onboarding.ui.alerts.Alert
import com.raltelor.android.onboarding.ui.alerts.AlertState

data class InstallationState(
    val status: InstallationStateFlow,
    val progress: Float,
    val isAlertShown: Boolean = false,
    val alertState: AlertState = AlertState(
        alert = Alert.Installation.NETWORK_ERROR
    )
)
