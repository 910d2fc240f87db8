/*
 * Display channel for an alert, read by AlertSwitcher to pick a branch.
 */
package com.raltelor.android.onboarding.ui.alerts

enum class AlertType {
    TOAST, DIALOG, NONE
}
