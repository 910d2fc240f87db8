/*
 * Posts a home-refresh notification event through NotificationController. It is a top-level
 * suspend function, so it needs no view model.
 */
package wbmd.mobile.docscribe.ui.scribe.summary

import wbmd.mobile.docscribe.broadcastreceiver.NotificationController
import wbmd.mobile.docscribe.broadcastreceiver.NotificationEvent
import wbmd.mobile.docscribe.broadcastreceiver.NotificationType

internal suspend fun sendRefreshNotification() {
    NotificationController.sendEvent(
        event = NotificationEvent(
            type = NotificationType.REFRESH_HOME,
        ),
    )
}
