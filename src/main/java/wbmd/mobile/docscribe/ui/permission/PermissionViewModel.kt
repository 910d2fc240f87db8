/*
 * Handles the permission screen's events after the base view model has processed each one. A
 * successful page load sends an analytics event, a cancel leaves the screen, and a granted
 * permission is saved in prefs before navigating to either the download or the home screen.
 */
package wbmd.mobile.docscribe.ui.permission

import wbmd.mobile.docscribe.config.ScribePrefs
import wbmd.mobile.docscribe.delegates.AnalyticsDelegate
import wbmd.mobile.docscribe.delegates.AnalyticsEvent
import wbmd.mobile.docscribe.ui.base.ScribeBaseViewModel
import wbmd.mobile.docscribe.ui.base.ViewEvent
import wbmd.mobile.docscribe.ui.scribe.download.DownloadNavigation
import wbmd.mobile.docscribe.ui.scribe.download.helper.DownloadHelper
import wbmd.mobile.docscribe.ui.scribe.home.HomeNavigation

class PermissionViewModel(
    val scribePrefs: ScribePrefs,
    private val analyticsDelegate: AnalyticsDelegate?
) : ScribeBaseViewModel<ViewEvent>() {

    override fun processEvents(event: ViewEvent) {
        super.processEvents(event)

        when (event) {
            is ViewEvent.OnPageLoaded -> {
                // Only a successful load sends the event; with a null analyticsDelegate nothing is
                // sent.
                if (event.didLoaded) {
                    analyticsDelegate?.sendSolraRenEvent(AnalyticsEvent.ALLOW_MICROPHONE)
                }
            }

            is PermissionEvents.OnPermissionResult -> {
                onPermissionResult(permissionEvent = event)
            }

            is PermissionEvents.OnCancel -> {
                navigator.navigateOut()
            }
        }
    }

    private fun onPermissionResult(permissionEvent: PermissionEvents.OnPermissionResult) {
        // A denied result does nothing: no pref is written and the user stays on this screen.
        if (permissionEvent.permissionState) {
            scribePrefs.permissionsDone = true
            // Goes to the download screen while the download is unfinished, otherwise to home;
            // true is passed as the second argument in both cases.
            if (!DownloadHelper.isDownloadComplete()) {
                navigator.navigate(DownloadNavigation, true)
            } else {
                navigator.navigate(HomeNavigation, true)
            }
        }
    }
}
