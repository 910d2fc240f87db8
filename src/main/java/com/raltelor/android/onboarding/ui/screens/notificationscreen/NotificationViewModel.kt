/*
 * Turns notification-screen events into analytics calls, a stored permission status and leaving
 * the screen. processEvents sends page-load events and NotificationEvent values to their handlers.
 * Every notification event except the turn-on click writes a status through OnboardingPrefs and
 * then calls exit, which runs navigator.onLeave in viewModelScope. On page load the stored status
 * is read back, so a GRANTED value makes the screen leave at once.
 */
package com.raltelor.android.onboarding.ui.screens.notificationscreen

import androidx.lifecycle.viewModelScope

import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.onboarding.config.OnboardingPrefs
import com.raltelor.android.onboarding.ui.base.BaseViewModel
import com.raltelor.android.onboarding.ui.base.ViewEvent

import kotlinx.coroutines.launch

internal class NotificationViewModel(
    private val onboardingPrefs: OnboardingPrefs,
) : BaseViewModel() {
    override fun getNavigatorName(): String = "onboarding_navigator_notification"

    internal fun processEvents(event: ViewEvent) {
        // This when is a statement, so any other ViewEvent type passes through with no effect.
        when (event) {
            is ViewEvent.OnPageLoaded -> handlePageLoaded(event.didLoaded)
            is NotificationEvent -> handleNotificationEvent(event)
        }
    }

    private fun handleNotificationEvent(event: NotificationEvent) {
        when (event) {
            is NotificationEvent.PushNotificationTurnOnClicked -> {
                // This only records the tap. No status is stored and the screen stays, so leaving
                // depends on a later event such as the prompt result.
                sendPushPermActionCall("ban-on")
            }

            is NotificationEvent.PushNotificationOSPromptResult -> {
                // set allow or don't allow if the user responded to the android popup
                sendPushPermActionCall(if (event.isGranted) "os-allow" else "os-dont-allow")
                val status = if (event.isGranted) {
                    OnboardingPrefs.NotificationPermissionStatus.GRANTED
                }else {
                    OnboardingPrefs.NotificationPermissionStatus.DENIED
                }
                onboardingPrefs.setNotificationStatus(status)
                exit()
            }

            is NotificationEvent.PushNotificationGranted -> {
                // This uses the same mapping as the prompt result but makes no analytics call. A
                // grant reported this way is stored and exits silently.
                val status = if (event.isGranted) {
                    OnboardingPrefs.NotificationPermissionStatus.GRANTED
                }else {
                    OnboardingPrefs.NotificationPermissionStatus.DENIED
                }
                onboardingPrefs.setNotificationStatus(status)
                exit()
            }

            NotificationEvent.PushNotificationMayBeLater -> {
                sendPushPermActionCall("ban-later")
                onboardingPrefs.setNotificationStatus(OnboardingPrefs.NotificationPermissionStatus.MAYBE_LATER)
                exit()
            }

            NotificationEvent.PushNotificationDontShow -> {
                // set to not show
                sendPushPermActionCall("ban-dont-show")
                onboardingPrefs.setNotificationStatus(OnboardingPrefs.NotificationPermissionStatus.DONT_SHOW)
                exit()
            }
        }
    }

    private fun handlePageLoaded(didLoaded: Boolean) {
        // A false flag does nothing: no view call is sent and the screen does not exit.
        if (didLoaded) {
            if (onboardingPrefs.permissionGrantedPostNotification == OnboardingPrefs.NotificationPermissionStatus.GRANTED) {
                // user already granted permission, leave the screen
                exit()
            } else {
                // fire only if on-boarding page loads
                sendPushPermActionCall("ban-view")
            }
        }
    }

    private fun sendPushPermActionCall(linkName: String) {
        RaltelorOmnitureHelper().sendActionCall(
            "push-perm",
            linkName,
            "other",
            null,
        )
    }

    private fun exit() {
        // onLeave runs in a coroutine tied to the view model. If the view model is cleared before
        // the coroutine runs, it is cancelled.
        viewModelScope.launch {
            navigator.onLeave()
        }
    }
}
