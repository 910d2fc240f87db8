/*
 * Drives the installation screen by mirroring the download coordinator's status into an
 * InstallationState flow that the UI collects. An observer started at construction maps each
 * coordinator status to a screen status, a progress value or an error alert, and a completed
 * download goes straight to the continue path. User actions arrive as events through processEvent
 * and end in retry, skip, continue or close; the continue, skip and close paths unregister the
 * network callback and leave through the navigator. A network callback, registered between
 * onScreenStarted and onScreenStopped, retries automatically when connectivity returns after a
 * network failure.
 */
package com.raltelor.android.onboarding.ui.screens.installationscreen

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import com.raltelor.android.RaltelorApplication
import com.raltelor.android.download.DownloadCoordinator
import com.raltelor.android.download.DownloadError
import com.raltelor.android.download.DownloadStatus
import com.raltelor.android.download.NetworkChecker
import com.raltelor.android.onboarding.config.OnboardingPrefs
import com.raltelor.android.onboarding.config.isPostNotificationPermissionApplicable
import com.raltelor.android.onboarding.ui.alerts.Alert
import com.raltelor.android.onboarding.ui.alerts.AlertState
import com.raltelor.android.onboarding.ui.base.BaseViewModel
import com.raltelor.android.onboarding.ui.base.ViewEvent
import com.raltelor.android.util.network.ConnectivityUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class InstallationViewModel(
    private val onboardingPrefs: OnboardingPrefs,
    private val networkChecker: NetworkChecker,
    private val downloadCoordinator: DownloadCoordinator,
) : BaseViewModel() {

    /**
     * Screen state starts as not started at zero progress, and the alert fields keep
     * InstallationState's defaults until an error shows a dialog.
     */
    private val _state: MutableStateFlow<InstallationState> =
        MutableStateFlow(
            InstallationState(
                status = InstallationStateFlow.DOWNLOAD_NOT_STARTED,
                progress = 0.0f
            )
        )
    val state: StateFlow<InstallationState> = _state

    init {
        observeDownloadState()
    }

    /**
     * On each reconnect this retries only if the coordinator's latest state is ERROR with
     * NetworkError; 11 is the same code handleDownloadError gives that error, so handleRetry
     * clears the alert and calls retryDownload.
     */
    fun onScreenStarted() {
        networkChecker.registerNetworkCallback { isAvailable ->
            if (isAvailable) {
                val currentState = downloadCoordinator.downloadState.value
                if (currentState.status == DownloadStatus.ERROR &&
                    currentState.error == DownloadError.NetworkError
                ) {
                    handleRetry(11) // NETWORK_ERROR
                }
            }
        }
    }

    fun onScreenStopped() {
        networkChecker.unregisterNetworkCallback()
    }

    /**
     * Unregistering here as well covers a ViewModel that is cleared while the callback is still
     * registered.
     */
    override fun onCleared() {
        super.onCleared()
        networkChecker.unregisterNetworkCallback()
    }

    private fun observeDownloadState() {
        // Collection lives in viewModelScope, so coordinator updates keep reaching the state
        // between onScreenStopped and onScreenStarted. Only COMPLETED→COMPLETED pairs are dropped,
        // so onUpdateFinished and its navigation run once per run of completed states, while
        // repeated identical IN_PROGRESS or ERROR values are applied again.
        downloadCoordinator.downloadState
            .distinctUntilChanged { old, new ->
                // Only consecutive COMPLETED states are treated as duplicates
                old.status == DownloadStatus.COMPLETED && new.status == DownloadStatus.COMPLETED
            }
            .onEach { downloadState ->
                when (downloadState.status) {
                    DownloadStatus.NOT_STARTED -> {
                        _state.update {
                            it.copy(
                                status = InstallationStateFlow.DOWNLOAD_NOT_STARTED,
                            )
                        }
                    }

                    DownloadStatus.IN_PROGRESS -> {
                        _state.update {
                            it.copy(
                                status = InstallationStateFlow.DOWNLOAD_IN_PROGRESS,
                                progress = downloadState.progress,
                            )
                        }
                    }

                    DownloadStatus.COMPLETED -> {
                        onUpdateFinished()
                    }

                    DownloadStatus.ERROR -> {
                        handleDownloadError(downloadState.error)
                    }

                    // STARTED leaves status and progress as they were until IN_PROGRESS arrives.
                    DownloadStatus.STARTED -> {
                        // Do nothing
                    }
                }
            }.launchIn(viewModelScope)
    }

    override fun getNavigatorName(): String {
        return "onboarding_navigator_download"
    }

    internal fun processEvent(event: ViewEvent) {
        when (event) {
            is ViewEvent.OnPageLoaded -> {
                handlePageLoaded(event.context, event.didLoaded)
            }
            is InstallationEvent.OnDownload -> {
                handleDownload(event.stateFlow)
            }
            is InstallationEvent.OnContinue -> {
                handleContinue()
            }
            is InstallationEvent.OnSkip -> {
                handleSkip(event.errorId)
            }
            is InstallationEvent.OnRetry -> {
                handleRetry(event.errorId)
            }
            is InstallationEvent.OnClose -> {
                handleClose()
            }
            is InstallationEvent.OnDismiss -> {
                onDismiss()
            }
        }
    }

    private fun handleClose() {
        networkChecker.unregisterNetworkCallback()
        viewModelScope.launch {
            navigator.onLeave()
        }
    }

    /**
     * Before leaving, a granted POST_NOTIFICATIONS permission is copied into the prefs, written
     * only when the stored value differs; a denied permission leaves the prefs untouched, and
     * navigation happens either way.
     */
    fun goToNextScreen(){
        viewModelScope.launch {
            if (isPostNotificationPermissionApplicable()) {
                if (ContextCompat.checkSelfPermission(
                        RaltelorApplication.get() as Context,
                        android.Manifest.permission.POST_NOTIFICATIONS
                    ) == PackageManager.PERMISSION_GRANTED) {
                    if (onboardingPrefs.permissionGrantedPostNotification != OnboardingPrefs.NotificationPermissionStatus.GRANTED) {
                        onboardingPrefs.permissionGrantedPostNotification =
                            OnboardingPrefs.NotificationPermissionStatus.GRANTED
                    }
                }
            }
            navigator.onLeave()
        }
    }

    /**
     * Shared by the Continue event and download completion: it marks the update complete, releases
     * the connectivity locks and stops network callbacks before navigating, so no automatic retry
     * can fire after leaving.
     */
    private fun handleContinue() {
        onboardingPrefs.updateComplete = true
        releaseLocks()
        networkChecker.unregisterNetworkCallback()
        goToNextScreen()
    }

    /**
     * Only the four codes that showDialog can raise allow a skip. A skip resets the download prefs
     * and flags the installation as skipped, then exits like continue but without marking the
     * update complete. Any other code is ignored.
     */
    private fun handleSkip(errorId: Int) {
        when (errorId) {
            9, 11, 15, 26 -> { // storage, network, installation, unknown errors
                onboardingPrefs.resetDownload()
                onboardingPrefs.isSkippedInstallation = true
                releaseLocks()
                networkChecker.unregisterNetworkCallback()
                goToNextScreen()
            }

            else -> {}
        }
    }

    private fun releaseLocks() {
        ConnectivityUtils().releaseLocks()
    }

    /**
     * The alert is cleared first, then the coordinator is asked for the retry that matches the
     * failure; for example, errorId 15 calls retryDownloadContentUrl. Any other code still
     * dismisses the alert but retries nothing.
     */
    private fun handleRetry(errorId: Int) {
        onDismiss()
        viewModelScope.launch {
            when (errorId) {
                9, 11 -> downloadCoordinator.retryDownload() // storage, network errors
                15 -> downloadCoordinator.retryDownloadContentUrl() // installation error
                26 -> downloadCoordinator.retryReferencePlistDownload() // unknown error
            }
        }
    }

    /**
     * Status and progress are kept, so after dismissal the screen stays in DOWNLOAD_ERROR until
     * the coordinator emits a new status.
     */
    private fun onDismiss() {
        _state.update {
            it.copy(
                status = it.status,
                progress = it.progress,
                isAlertShown = false,
                alertState = AlertState(alert = Alert.None()),
            )
        }
    }

    private fun handleDownload(stateFlow: InstallationStateFlow) {
        when (stateFlow) {
            InstallationStateFlow.DOWNLOAD_NOT_STARTED -> {}

            InstallationStateFlow.DOWNLOAD_IN_PROGRESS -> {}

            InstallationStateFlow.DOWNLOAD_ERROR -> {}

            InstallationStateFlow.DOWNLOAD_COMPLETED -> {}
        }
    }

    /**
     * Turns each DownloadError subtype into the numeric code that showDialog, handleRetry and
     * handleSkip all share.
     */
    private fun handleDownloadError(error: DownloadError?) {
        when (error) {
            is DownloadError.NetworkError -> showDialog(11)
            is DownloadError.StorageError -> showDialog(9)
            is DownloadError.InstallationError -> showDialog(15)
            is DownloadError.UnknownError -> showDialog(26)
            null -> {} // No error
        }
    }

    /**
     * Unknown codes map to null and leave the state unchanged. Known codes switch the status to
     * DOWNLOAD_ERROR, keep the last progress and show the chosen alert.
     */
    private fun showDialog(dialogId: Int) {
        val alert = when (dialogId) {
            9 -> Alert.Installation.SHOW_SDCARD_REQUIRED
            11 -> Alert.Installation.NETWORK_ERROR
            15 -> Alert.Installation.INSTALLATION_FAILED
            26 -> Alert.Installation.INSTALLATION_FAILED_DO_RETRY
            else -> null
        }

        alert?.let {
            _state.update { state ->
                state.copy(
                    status = InstallationStateFlow.DOWNLOAD_ERROR,
                    progress = state.progress,
                    isAlertShown = true,
                    alertState = AlertState(
                        alert = it,
                    )
                )
            }
        }
    }

    /**
     * The download starts only once the page reports that it has loaded; a false flag does
     * nothing.
     */
    private fun handlePageLoaded(context: Context, didLoaded: Boolean) {
        if (didLoaded) {
            downloadCoordinator.startDownload()
        }
    }

    /**
     * The COMPLETED status update runs in a launched coroutine, while handleContinue is called
     * right away and starts its own navigation coroutine.
     */
    private fun onUpdateFinished() {
        viewModelScope.launch {
            _state.update {
                it.copy(
                    status = InstallationStateFlow.DOWNLOAD_COMPLETED,
                )
            }
        }
        handleContinue()
    }
}
