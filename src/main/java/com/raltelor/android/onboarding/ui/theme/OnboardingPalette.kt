/*
 * Declares the light and dark Material 3 color schemes that OnboardingTheme hands to its
 * ThemeManager, built only from the toolkit's palette constants. Both schemes set the same list of
 * roles. Any role not named keeps the default that lightColorScheme or darkColorScheme supplies,
 * so those colors come from the library, not this palette. The two values are top-level and built
 * once, so every theme call shares the same instances.
 */
package com.raltelor.android.onboarding.ui.theme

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
import wbmd.mobile.composetoolkit.theme.palette_neutral15
import wbmd.mobile.composetoolkit.theme.palette_neutral20
import wbmd.mobile.composetoolkit.theme.palette_neutral30
import wbmd.mobile.composetoolkit.theme.palette_neutral50
import wbmd.mobile.composetoolkit.theme.palette_neutral80
import wbmd.mobile.composetoolkit.theme.palette_neutral85
import wbmd.mobile.composetoolkit.theme.palette_neutral90
import wbmd.mobile.composetoolkit.theme.palette_neutral95
import wbmd.mobile.composetoolkit.theme.palette_neutral100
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
 * In the light scheme, neutral100 serves as background, surface, surfaceContainer and onPrimary.
 * Those three surface roles render identically. Only surfaceVariant (teal40),
 * surfaceContainerLowest (neutral85) and surfaceDim (neutral15) differ from them among the surface
 * roles set here.
 */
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
    surfaceDim = palette_neutral15,
)

/**
 * In the dark scheme, background and surface share neutral10. Several roles hold the same value as
 * in the light scheme: inversePrimary (neutral50), onSecondary (neutral90), onTertiary (red70),
 * onError (orange70) and outline (neutral20). Changing one of these in only one scheme makes them
 * diverge.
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
    onErrorContainer = palette_orange20,
    outline = palette_neutral20,
    outlineVariant = palette_neutral100,
    scrim = palette_neutral30,
    surfaceContainer = palette_red20,
    surfaceContainerLowest = palette_neutral30,
    surfaceDim = palette_neutral90
)
