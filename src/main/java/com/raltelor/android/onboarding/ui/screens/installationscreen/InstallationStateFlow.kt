/*
 * Download stages: not started, in progress, then error or completed.
 */
package com.raltelor.android.onboarding.ui.screens.installationscreen

enum class InstallationStateFlow {
    DOWNLOAD_NOT_STARTED, DOWNLOAD_IN_PROGRESS, DOWNLOAD_ERROR, DOWNLOAD_COMPLETED
}
