/*
 * Defines the two Material 3 color schemes for the registration screens by mapping each color role
 * to a palette constant from the compose toolkit theme package. ThemeManager returns LightColors
 * or DarkColors only when no custom theme manager is set, so these act as the defaults. Any role
 * not named here takes the Material 3 default that lightColorScheme or darkColorScheme supplies.
 */
package com.welrafen.registration.view.theme

import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import wbmd.mobile.composetoolkit.theme.*

val LightColors = lightColorScheme(
    primary = palette_blue34,
    onPrimary = palette_neutral100,
    primaryContainer = palette_blue95,
    onPrimaryContainer = palette_neutral30,
    inversePrimary = palette_neutral50,
    secondary = palette_neutral10,
    onSecondary = palette_neutral90,
    secondaryContainer = palette_blue95,
    onSecondaryContainer = palette_neutral95,
    tertiary = palette_green20,
    onTertiary = palette_red70,
    tertiaryContainer = palette_green95,
    onTertiaryContainer = palette_neutral20,
    background = palette_neutral100,
    onBackground = palette_teal60,
    surface = palette_neutral100,
    onSurface = palette_blue90,
    surfaceVariant = palette_teal40,
    inverseOnSurface = palette_neutral50,
    error = palette_red30,
    onError = palette_orange70,
    errorContainer = palette_red95,
    onErrorContainer = palette_orange95,
    outline = palette_neutral20,
    outlineVariant = palette_neutral10,
    scrim = palette_neutral80,
    surfaceContainer = palette_neutral100,
    surfaceContainerLowest = palette_neutral85,
    surfaceDim = palette_neutral15
)
/**
 * Dark-mode counterpart of LightColors, read by ThemeManager.getDarkColorScheme. Changing a role
 * here affects only dark mode, and only while no custom theme manager is installed. Both schemes
 * are top-level vals, so each is built once and then shared.
 */
val DarkColors = darkColorScheme(
    primary = palette_blue70,
    onPrimary = palette_blue20,
    primaryContainer = palette_blue10,
    onPrimaryContainer = palette_neutral90,
    inversePrimary = palette_neutral50,
    secondary = palette_neutral100,
    onSecondary = palette_neutral90,
    secondaryContainer = palette_neutral90,
    onSecondaryContainer = palette_neutral20,
    tertiary = palette_green70,
    onTertiary = palette_red70,
    tertiaryContainer = palette_green20,
    onTertiaryContainer = palette_neutral95,
    background = palette_neutral10,
    onBackground = palette_teal40,
    surface = palette_neutral10,
    onSurface = palette_blue20,
    surfaceVariant = palette_teal70,
    inverseOnSurface = palette_neutral90,
    error = palette_red70,
    onError = palette_orange70,
    errorContainer = palette_red20,
    onErrorContainer = palette_orange10,
    outline = palette_neutral20,
    outlineVariant = palette_neutral100,
    scrim = palette_neutral30,
    surfaceContainer = palette_red20,
    surfaceContainerLowest = palette_neutral30,
    surfaceDim = palette_neutral90
)
