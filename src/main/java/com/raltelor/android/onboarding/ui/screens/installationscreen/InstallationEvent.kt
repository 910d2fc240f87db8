/*
 * Defines the actions the installation screen sends. OnDownload and OnContinue implement ViewEvent
 * directly rather than extending InstallationEvent. Retry and skip carry an error id.
 */
package com.raltelor.android.onboarding.ui.screens.installationscreen

import com.raltelor.android.onboarding.ui.base.ViewEvent

sealed class InstallationEvent : ViewEvent {
    data class OnDownload(val stateFlow: InstallationStateFlow) : ViewEvent

    data object OnDismiss : InstallationEvent()

    data object OnContinue : ViewEvent

    data object OnClose : InstallationEvent()

    data class OnRetry(val errorId: Int) : InstallationEvent()

    data class OnSkip(val errorId: Int) : InstallationEvent()
}
