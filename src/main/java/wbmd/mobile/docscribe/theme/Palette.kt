/*
 * Builds two Material 3 color schemes, one light and one dark, by assigning shared palette colors
 * from the toolkit theme package to named color roles. Roles left out here keep the defaults of
 * lightColorScheme and darkColorScheme. ScribeTheme picks one of the two by its darkTheme flag and
 * reads only onSurface from it, for the status bar color. Both schemes are top-level vals, so each
 * is built once and shared by every caller.
 */
package wbmd.mobile.docscribe.theme

import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import wbmd.mobile.composetoolkit.theme.palette_blue10
import wbmd.mobile.composetoolkit.theme.palette_blue20
import wbmd.mobile.composetoolkit.theme.palette_blue34
import wbmd.mobile.composetoolkit.theme.palette_blue70
import wbmd.mobile.composetoolkit.theme.palette_blue90
import wbmd.mobile.composetoolkit.theme.palette_blue95
import wbmd.mobile.composetoolkit.theme.palette_green20
import wbmd.mobile.composetoolkit.theme.palette_green70
import wbmd.mobile.composetoolkit.theme.palette_green95
import wbmd.mobile.composetoolkit.theme.palette_neutral10
import wbmd.mobile.composetoolkit.theme.palette_neutral100
import wbmd.mobile.composetoolkit.theme.palette_neutral15
import wbmd.mobile.composetoolkit.theme.palette_neutral20
import wbmd.mobile.composetoolkit.theme.palette_neutral30
import wbmd.mobile.composetoolkit.theme.palette_neutral50
import wbmd.mobile.composetoolkit.theme.palette_neutral80
import wbmd.mobile.composetoolkit.theme.palette_neutral85
import wbmd.mobile.composetoolkit.theme.palette_neutral90
import wbmd.mobile.composetoolkit.theme.palette_neutral95
import wbmd.mobile.composetoolkit.theme.palette_orange20
import wbmd.mobile.composetoolkit.theme.palette_orange70
import wbmd.mobile.composetoolkit.theme.palette_orange95
import wbmd.mobile.composetoolkit.theme.palette_red20
import wbmd.mobile.composetoolkit.theme.palette_red30
import wbmd.mobile.composetoolkit.theme.palette_red70
import wbmd.mobile.composetoolkit.theme.palette_red95
import wbmd.mobile.composetoolkit.theme.palette_teal40
import wbmd.mobile.composetoolkit.theme.palette_teal60
import wbmd.mobile.composetoolkit.theme.palette_teal70

/**
 * Several roles reuse one palette value. For example, background, surface and surfaceContainer are
 * all palette_neutral100, so changing that toolkit color moves all three together. onSurface here
 * (palette_blue90) becomes the status bar color in light mode.
 */
val LightColors = lightColorScheme(
    primary = palette_blue34,
    onPrimary = palette_neutral100,
    inversePrimary = palette_neutral50,
    secondary = palette_neutral10,
    onSecondary = palette_neutral90,
    tertiary = palette_green20,
    tertiaryContainer = palette_green95,
    onTertiary = palette_red70,
    background = palette_neutral100,
    outline = palette_neutral20,
    outlineVariant = palette_neutral10,
    onBackground = palette_teal60,
    surface = palette_neutral100,
    onSurface = palette_blue90,
    error = palette_red30,
    errorContainer = palette_red95,
    onError = palette_orange70,
    onErrorContainer = palette_orange95,
    scrim = palette_neutral80,
    onSecondaryContainer = palette_neutral95,
    secondaryContainer = palette_blue95,
    onTertiaryContainer = palette_neutral20,
    surfaceVariant = palette_teal40,
    inverseOnSurface = palette_neutral50,
    surfaceContainer = palette_neutral100,
    primaryContainer = palette_blue95,
    onPrimaryContainer = palette_neutral30,
    surfaceContainerLowest = palette_neutral85,
    surfaceDim = palette_neutral15,
)

/**
 * Lists the same roles as LightColors, so every listed role has a value in both modes.
 * inversePrimary, onSecondary, onTertiary, onError and outline use the same palette values as the
 * light scheme, so they look alike in both modes. onSurface (palette_blue20) becomes the status
 * bar color in dark mode.
 */
val DarkColors = darkColorScheme(
    primary = palette_blue70,
    onPrimary = palette_blue20,
    inversePrimary = palette_neutral50,
    secondary = palette_neutral100,
    onSecondary = palette_neutral90,
    tertiary = palette_green70,
    tertiaryContainer = palette_green20,
    onTertiary = palette_red70,
    background = palette_neutral10,
    outline = palette_neutral20,
    outlineVariant = palette_neutral100,
    onBackground = palette_teal40,
    surface = palette_neutral10,
    onSurface = palette_blue20,
    error = palette_red70,
    errorContainer = palette_red20,
    onError = palette_orange70,
    onErrorContainer = palette_orange20,
    scrim = palette_neutral30,
    onSecondaryContainer = palette_neutral20,
    secondaryContainer = palette_neutral90,
    onTertiaryContainer = palette_neutral95,
    surfaceVariant = palette_teal70,
    inverseOnSurface = palette_neutral90,
    surfaceContainer = palette_red20,
    primaryContainer = palette_blue10,
    onPrimaryContainer = palette_neutral90,
    surfaceContainerLowest = palette_neutral30,
    surfaceDim = palette_neutral90,
)
