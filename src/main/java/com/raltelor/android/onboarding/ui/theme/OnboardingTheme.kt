/*
 * Wraps onboarding content in the toolkit's BaseTheme. It picks dark or light from the system
 * setting and supplies this module's two schemes through a ThemeManager subclass.
 */
package com.raltelor.android.onboarding.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import wbmd.mobile.composetoolkit.theme.BaseTheme
import wbmd.mobile.composetoolkit.theme.ThemeManager

@Composable
fun OnboardingTheme(
    content: @Composable () -> Unit,
) {
    val isDarkMode = isSystemInDarkTheme()
    // remember keeps one manager across recompositions. The mode is passed separately, so a system
    // theme change needs no new manager.
    val themeManager = remember {
        object : ThemeManager() {
            override fun getLightColorScheme(): ColorScheme = LightColors

            override fun getDarkColorScheme(): ColorScheme = DarkColors
        }
    }
    BaseTheme(
        isDarkMode,
        themeManager,
        content = content
    )
}
