@file:JvmName("FFQListThemeKt")

package wbmd.mobile.eed.theme.nativeCard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import wbmd.mobile.eed.theme.EEDColorPallet
import wbmd.mobile.eed.theme.EEDTheme

@Composable
fun QuizNativeTheme(
    colorPallet: EEDColorPallet<FFQListColor>? = null,
    content: @Composable () -> Unit
) {

    // With no palette, the shared local and built-in sets are used; otherwise the shared local
    // with the custom light and dark palettes.
    val (internalLocal, light,dark) = if (colorPallet == null) {
        Triple(
            LocalFFQListColors,
            lightFFQListColors(),
            darkFFQListColors()
        )
    } else {
        Triple(
            LocalFFQListColors,
            colorPallet.lightPallet,
            colorPallet.darkPallet
        )
    }

    EEDTheme(
        localColors =  internalLocal,
        colors = light,
        darkColors = dark
    ) {
        // Re-provides the typography in scope, so an outer override still reaches content.
        CompositionLocalProvider(
            LocalFFQListTypography provides FFQListTheme.typography
        ) {
            content()
        }
    }

}
