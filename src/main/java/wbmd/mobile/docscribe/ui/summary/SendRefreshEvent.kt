/*
 * Posts a REFRESH_HOME notification event through NotificationController; being a suspend
 * function, it must be called from a coroutine.
 */
package wbmd.mobile.docscribe.ui.summary

import wbmd.mobile.docscribe.broadcastreceiver.NotificationController
import wbmd.mobile.docscribe.broadcastreceiver.NotificationEvent
import wbmd.mobile.docscribe.broadcastreceiver.NotificationType

private suspend fun sendRefreshEvent() {
    NotificationController.sendEvent(
        NotificationEvent(notificationType = NotificationType.REFRESH_HOME)
    )
}
