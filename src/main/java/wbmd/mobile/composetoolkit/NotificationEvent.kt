/*
 * Notification payload with an optional type and message, both defaulted.
 */
package wbmd.mobile.composetoolkit

data class NotificationEvent(
    val type: NotificationType? = null,
    val message: String = "",
)
