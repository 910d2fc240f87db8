/*
 * Declares one NotificationType value, FULL_SCREEN, usable wherever notification types are
 * expected.
 */
package wbmd.mobile.dialer.ui.screens.dialpad

import wbmd.mobile.composetoolkit.NotificationType

enum class HomeActions : NotificationType {
    FULL_SCREEN
}
