/*
 * Shows a floating action button in the theme's primary colour. It carries the add icon tinted
 * onPrimary and passes each tap straight to onClick.
 */
package wbmd.mobile.dialer.ui.screens.setupNumber.confirmation

import androidx.compose.material3.FloatingActionButton
import androidx.compose.runtime.Composable
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.dialer.common.DialerIcon
import wbmd.mobile.dialer.common.DialerIcons

/**
 * Floating button of the confirmation page that adds another office number.
 */
@Composable
fun FABAddOfficeNumber(onClick: () -> Unit) {
    FloatingActionButton(
        onClick = onClick,
        containerColor = Theme.colors.primary
    ) {
        DialerIcon(icon = DialerIcons.ADD, tint = Theme.colors.onPrimary, description = "Add office number")
    }
}
