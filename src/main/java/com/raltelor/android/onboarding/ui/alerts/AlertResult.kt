/*
 * Outcome attached to an alert: success, a general error, or no internet.
 */
package com.raltelor.android.onboarding.ui.alerts

enum class AlertResult {
    SUCCESS, ERROR, NO_INTERNET,
}
