/*
 * Defines the composition local that carries the active DriverColor, and factory functions for the
 * light and dark sets of each driver type. Each call builds a fresh instance, so updating one with
 * updateColorsFrom never touches another. The FFQ, podcast and scribe sets hold identical values.
 */
@file:JvmName("DriverColorKt")

package wbmd.mobile.eed.theme.drive

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.core.graphics.toColorInt

/**
 * The FFQ light default applies only where no provider exists above the reader. Because the local
 * is static, providing a new value recomposes the whole subtree under the provider.
 */
val LocalDriverColors: ProvidableCompositionLocal<DriverColor> =
    staticCompositionLocalOf { lightFFQDriverColors() }

internal fun lightFFQDriverColors(): DriverColor = DriverColor(
    background = Color("#FFFFFF".toColorInt()),
    title = Color("#323232".toColorInt()),
    description = Color("#2B2E31".toColorInt()),
    isLight = true
)

internal fun darkFFQDriverColors(): DriverColor = DriverColor(
    background = Color("#161B1D".toColorInt()),
    title = Color("#FFFFFF".toColorInt()),
    description = Color("#FFFFFF".toColorInt()),
    isLight = false
)

internal fun lightPodcastDriverColors(): DriverColor = DriverColor(
    background = Color("#FFFFFF".toColorInt()),
    title = Color("#323232".toColorInt()),
    description = Color("#2B2E31".toColorInt()),
    isLight = true
)

internal fun darkPodcastDriverColors(): DriverColor = DriverColor(
    background = Color("#161B1D".toColorInt()),
    title = Color("#FFFFFF".toColorInt()),
    description = Color("#FFFFFF".toColorInt()),
    isLight = false
)

internal fun lightScribeDriverColors(): DriverColor = DriverColor(
    background = Color("#FFFFFF".toColorInt()),
    title = Color("#323232".toColorInt()),
    description = Color("#2B2E31".toColorInt()),
    isLight = true
)

internal fun darkScribeDriverColors(): DriverColor = DriverColor(
    background = Color("#161B1D".toColorInt()),
    title = Color("#FFFFFF".toColorInt()),
    description = Color("#FFFFFF".toColorInt()),
    isLight = false
)
