/*
 * Wraps content in the toolkit BaseTheme with Roboto Regular as the default text style. After
 * composition it colors the status bar from the chosen scheme's onSurface and sets icon contrast
 * to match the mode.
 */
package wbmd.mobile.docscribe.theme

import android.app.Activity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.TextStyle
import androidx.core.view.WindowCompat
import wbmd.mobile.composetoolkit.theme.BaseTheme

@Composable
fun ScribeTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {

    val colors = when {
        darkTheme -> DarkColors
        else -> LightColors
    }

    val view = LocalView.current
    // Runs after each successful composition. If the view's context is not an Activity, the safe
    // cast gives null and the window is left unchanged.
    SideEffect {
        (view.context as? Activity)?.window?.let {
                window ->
            window.setStatusBarColor(colors.onSurface.toArgb())
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = !darkTheme
        }
    }

    BaseTheme {
        ProvideTextStyle(TextStyle(fontFamily = RobotoRegular)) {
            content()
        }
    }
}
