/*
 * Supplies the registration color schemes to BaseTheme, delegating to customThemeManager when one
 * is set.
 */
package com.welrafen.registration.view.theme

import androidx.compose.material3.ColorScheme

object ThemeManager: wbmd.mobile.composetoolkit.theme.ThemeManager() {
    // A custom theme manager, when set, overrides the registration palette
    override fun getLightColorScheme(): ColorScheme = customThemeManager?.getLightColorScheme() ?: LightColors
    override fun getDarkColorScheme(): ColorScheme = customThemeManager?.getDarkColorScheme() ?: DarkColors
    /**
     * Only code in this module can set or clear this override, and null restores LightColors and
     * DarkColors.
     */
    internal var customThemeManager: wbmd.mobile.composetoolkit.theme.ThemeManager? = null
    fun hasCustomThemeManager(): Boolean = customThemeManager != null
}
