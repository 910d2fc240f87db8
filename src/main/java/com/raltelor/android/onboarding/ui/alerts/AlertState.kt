/*
 * Bundles an alert with its display type, outcome and message; only the alert must be given.
 */
package com.raltelor.android.onboarding.ui.alerts

data class AlertState(
    val type: AlertType = AlertType.NONE,
    val alert: Alert,
    val status: AlertResult = AlertResult.SUCCESS,
    val message: String = ""
)
