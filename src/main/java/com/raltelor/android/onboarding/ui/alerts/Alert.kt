/*
 * Alert kinds for onboarding: an empty None marker, or one installation problem.
 */
package com.raltelor.android.onboarding.ui.alerts

sealed interface Alert {
    class None : Alert
    enum class Installation : Alert {
        NETWORK_ERROR, INSTALLATION_FAILED, INSTALLATION_FAILED_DO_RETRY, SHOW_SDCARD_REQUIRED
    }
}
