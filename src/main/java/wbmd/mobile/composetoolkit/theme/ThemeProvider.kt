/*
 * Deprecated interface for supplying light and dark color schemes. BaseTheme reads schemes only
 * from ThemeManager, so implementing this interface does not change the theme BaseTheme applies.
 */
package wbmd.mobile.composetoolkit.theme

import androidx.compose.material3.ColorScheme
import kotlin.ReplaceWith

/**
 * Deprecated: Use ThemeManager instead. Subclass ThemeManager and override getLightColorScheme(),
 *   getDarkColorScheme(), getTypography(), and/or getShapes().
 */
@Suppress("DEPRECATION")
@Deprecated(
  "Use ThemeManager instead. Subclass ThemeManager and override getLightColorScheme(), getDarkColorScheme(), getTypography(), and/or getShapes().",
  ReplaceWith("ThemeManager", "wbmd.mobile.composetoolkit.theme.ThemeManager"),
)
/**
 * The ReplaceWith hints let the IDE rewrite usages to ThemeManager, which also covers typography
 * and shapes that this interface lacks.
 */
public interface ThemeProvider {
  @Deprecated(
    "Override ThemeManager.getDarkColorScheme() instead.",
    ReplaceWith("ThemeManager.getDarkColorScheme()"),
  )
  public fun provideDarkColorScheme(): ColorScheme

  @Deprecated(
    "Override ThemeManager.getLightColorScheme() instead.",
    ReplaceWith("ThemeManager.getLightColorScheme()"),
  )
  public fun provideLightColorScheme(): ColorScheme
}
