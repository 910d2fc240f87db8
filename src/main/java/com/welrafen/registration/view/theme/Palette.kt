package com.welrafen.registration.view.theme

import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import wbmd.mobile.composetoolkit.theme.*

val LightColors = lightColorScheme(
    primary = Palette_blue34,
    onPrimary = Palette_neutral100,
    primaryContainer = Palette_blue95,
    onPrimaryContainer = Palette_neutral30,
    inversePrimary = Palette_neutral50,
    secondary = Palette_neutral10,
    onSecondary = Palette_neutral90,
    secondaryContainer = Palette_blue95,
    onSecondaryContainer = Palette_neutral95,
    tertiary = Palette_green20,
    onTertiary = Palette_red70,
    tertiaryContainer = Palette_green95,
    onTertiaryContainer = Palette_neutral20,
    background = Palette_neutral100,
    onBackground = Palette_teal60,
    surface = Palette_neutral100,
    onSurface = Palette_blue90,
    surfaceVariant = Palette_teal40,
    inverseOnSurface = Palette_neutral50,
    error = Palette_red30,
    onError = Palette_orange70,
    errorContainer = Palette_red95,
    onErrorContainer = Palette_orange95,
    outline = Palette_neutral20,
    outlineVariant = Palette_neutral10,
    scrim = Palette_neutral80,
    surfaceContainer = Palette_neutral100,
    surfaceContainerLowest = Palette_neutral85,
    surfaceDim = Palette_neutral15
)
/**
 * Used when ThemeManager has no custom manager set. Roles not listed here, such as inverseSurface
 * or surfaceContainerHigh, keep the Material 3 baseline values that darkColorScheme supplies, so
 * they do not follow this palette. The same holds for LightColors and lightColorScheme.
 */
val DarkColors = darkColorScheme(
    primary = Palette_blue70,
    onPrimary = Palette_blue20,
    primaryContainer = Palette_blue10,
    onPrimaryContainer = Palette_neutral90,
    inversePrimary = Palette_neutral50,
    secondary = Palette_neutral100,
    onSecondary = Palette_neutral90,
    secondaryContainer = Palette_neutral90,
    onSecondaryContainer = Palette_neutral20,
    tertiary = Palette_green70,
    onTertiary = Palette_red70,
    tertiaryContainer = Palette_green20,
    onTertiaryContainer = Palette_neutral95,
    background = Palette_neutral10,
    onBackground = Palette_teal40,
    surface = Palette_neutral10,
    onSurface = Palette_blue20,
    surfaceVariant = Palette_teal70,
    inverseOnSurface = Palette_neutral90,
    error = Palette_red70,
    onError = Palette_orange70,
    errorContainer = Palette_red20,
    onErrorContainer = Palette_orange10,
    outline = Palette_neutral20,
    outlineVariant = Palette_neutral100,
    scrim = Palette_neutral30,
    surfaceContainer = Palette_red20,
    surfaceContainerLowest = Palette_neutral30,
    surfaceDim = Palette_neutral90
)
