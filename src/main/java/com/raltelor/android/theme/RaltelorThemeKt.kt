package com.raltelor.android.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Typography
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.res.colorResource
import com.raltelor.android.R

@Composable
fun RaltelorTheme(
    typography: Typography = androidx.compose.material.MaterialTheme.typography,
    content: @Composable () -> Unit,
) {
    val colors = appColors()
    // The dark or light base follows the system setting. Only the primary, secondary and
    // onSecondary slots are replaced; the rest keep Material defaults.
    val materialColors = (if (isSystemInDarkTheme()) darkColors() else lightColors()).copy(
        primary = colorResource(R.color.colorPrimary),
        primaryVariant = colorResource(R.color.colorPrimary),
        secondary = colors.linkBlue,
        secondaryVariant = colors.linkBlue,
        // Colors that appear on top of primary/secondary/other
        onSecondary = colorResource(R.color.headerTextColor),
    )

    // The provider sits inside MaterialTheme, so content sees both the Material colors and the
    // Raltelor set.
    MaterialTheme(
        colors = materialColors,
        typography = typography,
        content = {
            // `colors` is already the right resolved set (hoisted above so the Material bridge
            // can use it) — provide it directly.
            CompositionLocalProvider(LocalRaltelorColors provides colors, content = content)
        }
    )
}
