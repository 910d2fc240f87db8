/*
 * Wraps content in a Material 3 theme whose colors, typography and shapes come from a
 * ThemeManager, by default the process-wide one from ThemeManager.getInstance(), and the
 * typography and shapes defaults follow whatever themeManager is passed. darkTheme picks the dark
 * or light scheme, and that scheme also drives the hosting window's status bar.
 */
@file:JvmName("ThemeKt")

package wbmd.mobile.composetoolkit.theme

import android.app.Activity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.TextStyle
import androidx.core.view.WindowCompat

@Composable
public fun BaseTheme(
  darkTheme: Boolean = isSystemInDarkTheme(),
  themeManager: ThemeManager = ThemeManager.getInstance(),
  typography: Typography = themeManager.getTypography(),
  shapes: Shapes = themeManager.getShapes(),
  content: @Composable () -> Unit,
) {
  val view = LocalView.current
  val scheme =
    if (darkTheme) themeManager.getDarkColorScheme() else themeManager.getLightColorScheme()
  // SideEffect runs only after a composition is committed; the safe cast skips the window update
  // when the view's context is not itself an Activity.
  SideEffect {
    (view.context as? Activity)?.window?.let { window ->
      window.statusBarColor = scheme.onSurface.toArgb()
      // Dark status bar icons are requested only in light mode, so they contrast with the light
      // scheme's onSurface tint.
      WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = !darkTheme
    }
  }

  MaterialTheme(colorScheme = scheme, shapes = shapes, typography = typography) {
    // Text inside the theme defaults to RobotoRegular, whatever typography was passed in.
    ProvideTextStyle(value = TextStyle(fontFamily = RobotoRegular)) { content() }
  }
}
