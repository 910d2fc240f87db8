/*
 * The payload of a notification: an optional type and a message that defaults to empty.
 */
package wbmd.mobile.docscribe.broadcastreceiver

data class NotificationEvent(
    val type: NotificationType? = null,
    val message: String = "",
)
