/*
 * The closed set of notification-screen events. Both Boolean events store GRANTED or DENIED, but
 * only the OS prompt result also sends analytics.
 */
package com.raltelor.android.onboarding.ui.screens.notificationscreen

import com.raltelor.android.onboarding.ui.base.ViewEvent

sealed class NotificationEvent : ViewEvent {
    data object PushNotificationTurnOnClicked : NotificationEvent()
    data object PushNotificationMayBeLater : NotificationEvent()
    data object PushNotificationDontShow : NotificationEvent()
    data class PushNotificationOSPromptResult(val isGranted: Boolean) : NotificationEvent()
    data class PushNotificationGranted(val isGranted: Boolean) : NotificationEvent()
}
