/*
 * Holds a preview lambda that renders OfficeCard with a sample office name and phone number and an
 * edit handler that does nothing.
 */
package wbmd.mobile.dialer.ui.screens.setupNumber.confirmation

import androidx.compose.runtime.Composable

object ComposableSingletonsOfficeCard {
    internal val officeCardPreview: @Composable () -> Unit = {
        OfficeCard(
            officeName = "Dr. John Doe",
            phoneNumber = "+1 123 456 7890",
            onEditClick = {}
        )
    }
}
