package wbmd.mobile.dialer.ui.screens.dialpad

import wbmd.mobile.composetoolkit.NotificationType

/**
 * True only when this equals HomeActions.FULL_SCREEN. Every other notification type is treated as
 * not full screen.
 */
fun NotificationType.isFullScreen() = this == HomeActions.FULL_SCREEN
