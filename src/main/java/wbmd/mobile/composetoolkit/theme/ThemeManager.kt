/*
 * Supplies the color schemes, typography and shapes BaseTheme uses. Apps subclass it, override any
 * getters and pass the instance to initialize(); BaseTheme reads getInstance() as a default
 * argument, so compositions after that call see the replacement.
 */
package wbmd.mobile.composetoolkit.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography

public open class ThemeManager {
  public open fun getLightColorScheme(): ColorScheme = DefaultLightColors

  public open fun getDarkColorScheme(): ColorScheme = DefaultDarkColors

  public open fun getTypography(): Typography = DefaultTypography

  public open fun getShapes(): Shapes = DefaultShapes

  public companion object {
    /**
     * Volatile so an instance set by initialize() on one thread is seen by getInstance() on
     * others.
     */
    @Volatile
    private var instance: ThemeManager = ThemeManager()
    public fun getInstance(): ThemeManager = instance

    public fun initialize(themeManager: ThemeManager) {
      instance = themeManager
    }
  }
}
