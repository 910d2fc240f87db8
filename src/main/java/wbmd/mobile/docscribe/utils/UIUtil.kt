/*
 * Sets the status bar to match the system dark or light mode, using either the app's theme colors
 * or plain black or white.
 */
package wbmd.mobile.docscribe.utils

import android.app.Activity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import wbmd.mobile.docscribe.theme.DarkColors as darkColors
import wbmd.mobile.docscribe.theme.LightColors as lightColors

@Composable
internal fun SetStatusBarColor(applyTheme: Boolean = true) {

    val systemDarkTheme = isSystemInDarkTheme()
    val color = if (applyTheme) {
        if (systemDarkTheme) darkColors.onSurface else lightColors.onSurface
    } else {
        if (systemDarkTheme) Color.Black else Color.White
    }

    val view = LocalView.current
    // SideEffect runs after every successful composition, so the window always gets the most
    // recent color and icon setting.
    SideEffect {
        // If the view's context is not itself an Activity, nothing is changed.
        val window = (view.context as? Activity)?.window ?: return@SideEffect
        window.statusBarColor = color.toArgb()
        // In light mode the status bar icons are drawn dark so they stay readable on the light
        // background.
        WindowCompat.getInsetsController(
            window, view
        ).isAppearanceLightStatusBars = !systemDarkTheme
    }
}
