/*
 * Wraps composable content in the toolkit BaseTheme, driven by the registration ThemeManager.
 */
package com.welrafen.registration.view.theme

import androidx.compose.runtime.Composable
import wbmd.mobile.composetoolkit.theme.BaseTheme

@Composable
fun RegistrationTheme(content: @Composable () -> Unit) {
    BaseTheme(themeManager = ThemeManager) {
        content()
    }
}
