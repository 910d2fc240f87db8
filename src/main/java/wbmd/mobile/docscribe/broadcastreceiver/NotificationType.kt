/*
 * Lists the kinds a NotificationEvent can carry; REFRESH_HOME is the only one.
 */
package wbmd.mobile.docscribe.broadcastreceiver

enum class NotificationType {
    REFRESH_HOME,
}
