package wbmd.mobile.eed.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.remember
import androidx.compose.ui.text.TextStyle

@Composable
fun <T : EEDColor<T>> EEDTheme(
    localColors: ProvidableCompositionLocal<T>,
    typography: EEDTypography = LocalTypography.current,
    colors: T,
    darkColors: T? = null,
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable() () -> Unit
) {
    // The dark palette is chosen only when it is non-null and darkTheme is true. Remembered with
    // darkTheme and both palettes as keys, so this choice follows them across recompositions.
    val tempColors = remember(darkTheme, colors, darkColors) {
        if (darkColors != null && darkTheme) {
            darkColors
        } else {
            colors
        }
    }

    // The remembered copy keeps one instance across recompositions, and updateColorsFrom runs on
    // every recomposition.
    val tempLocalColors = remember {
        tempColors.copy()
    }.apply {
       this.updateColorsFrom(tempColors)
    }

    CompositionLocalProvider(
        localColors provides tempLocalColors,
        LocalTypography provides typography
    ) {
        // Text inside content defaults to RobotoRegular unless a style overrides it.
        ProvideTextStyle(
            value = TextStyle(
                fontFamily = RobotoRegular
            ),
            content = content,
        )
    }
}
