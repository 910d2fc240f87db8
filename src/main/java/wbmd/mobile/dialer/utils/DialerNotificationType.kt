/*
 * Enumerates dialer-specific notification kinds as implementations of the toolkit's
 * NotificationType interface.
 */
package wbmd.mobile.dialer.utils

import wbmd.mobile.composetoolkit.NotificationType

enum class DialerNotificationType: NotificationType{
    REFRESH_HOME,
    CURRENT_DESTINATION;
}
