/*
 * Holds a preview lambda that renders FABAddOfficeNumber with a click handler that does nothing.
 */
package wbmd.mobile.dialer.ui.screens.setupNumber.confirmation

import androidx.compose.runtime.Composable

object ComposableSingletonsFABAddOfficeNumber {
    internal val fabPreview: @Composable () -> Unit = {
        FABAddOfficeNumber(onClick = {})
    }
}
