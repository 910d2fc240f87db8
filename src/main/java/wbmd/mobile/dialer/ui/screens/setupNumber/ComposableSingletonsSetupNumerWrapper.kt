/*
 * Holds one shared composable lambda whose body is empty, so calling it draws nothing.
 */
package wbmd.mobile.dialer.ui.screens.setupNumber

import androidx.compose.runtime.Composable

@Suppress("all")
public object ComposableSingletonsSetupNumerWrapper {
    // Empty composable content
    internal val lambda958011411: @Composable () -> Unit = {
    }
}
