/*
 * Holds one dialer menu entry: label, optional icon, click action.
 */
package wbmd.mobile.dialer.ui.screens.dialpad

import wbmd.mobile.dialer.common.DialerIcons

data class DialerMenuItem(
    val text: String,
    val icon: DialerIcons? = null,
    val onClick: () -> Unit
)
