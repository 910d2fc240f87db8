/*
 * Adds boolean extension properties so any NotificationType can be checked against each dialer
 * enum constant by equality.
 */
package wbmd.mobile.dialer.utils

import wbmd.mobile.composetoolkit.NotificationType

val NotificationType.isRefreshHome
    get() = this == DialerNotificationType.REFRESH_HOME

val NotificationType.isCurrentDestination
    get() = this == DialerNotificationType.CURRENT_DESTINATION
