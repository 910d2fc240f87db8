/*
 * Wraps the given composable content in the shared BaseTheme with no dialer-specific overrides.
 */
package wbmd.mobile.dialer.ui.theme

import androidx.compose.runtime.Composable
import wbmd.mobile.composetoolkit.theme.BaseTheme

@Composable
fun DialerTheme(
    content: @Composable () -> Unit,
) {
    BaseTheme(
        content = { content() }
    )
}
