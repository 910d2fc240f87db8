package com.raltelor.android.onboarding.ui.screens.installationscreen

import com.raltelor.android.onboarding.ui.alerts.Alert
import com.raltelor.android.onboarding.ui.alerts.AlertState

/**
 * By default the dialog is hidden and the alert type is the installation network error.
 */
data class InstallationState(
    val flow: InstallationStateFlow,
    val downloadProgress: Float,
    val showDialog: Boolean = false,
    val alertState: AlertState = AlertState(
        alertType = Alert.Installation.NETWORK_ERROR
    )
)
