/*
 * Applies the AI search theme by choosing a colour set from the system dark-mode flag, where
 * caller overrides win over the built-in defaults. From that set it derives a Material ColorScheme
 * and text-selection colours, caching each with remember keyed on its inputs. It tints the
 * window's system bars and exposes the colours through a CompositionLocal, which content reads
 * back via MaterialTheme.aiSearchColors.
 */
package com.welrafen.conversationalai.ui.theme

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

/**
 * The selection highlight is the accent colour at 40% opacity.
 */
private const val SELECTION_BACKGROUND_ALPHA = 0.4f

/**
 * Reads outside WBMDAISearchTheme fall back to the default light colours.
 */
internal val LocalAiSearchColors: ProvidableCompositionLocal<AiSearchColors> =
    staticCompositionLocalOf { defaultAiSearchLightColors }

@Composable
fun WBMDAISearchTheme(
    aiSearchLightColors: AiSearchColors? = null,
    aiSearchDarkColors: AiSearchColors? = null,
    content: @Composable () -> Unit,
) {
    val isAiSearchDarkTheme = isSystemInDarkTheme()
    // Recomputes only when dark mode or an override changes, and the colour scheme and selection
    // colours below are keyed on this result.
    val aiSearchColors = remember(isAiSearchDarkTheme, aiSearchLightColors, aiSearchDarkColors) {
        aiSearchColors(isAiSearchDarkTheme, aiSearchLightColors, aiSearchDarkColors)
    }
    val aiSearchColorScheme = remember(isAiSearchDarkTheme, aiSearchColors) {
        aiSearchColorScheme(isAiSearchDarkTheme, aiSearchColors)
    }
    val aiSearchTextSelectionColors = remember(aiSearchColors) {
        aiSearchTextSelectionColors(aiSearchColors)
    }

    // SideEffect runs after every successful composition, so the bar colours are reapplied
    // whenever this recomposes.
    ConfigureSystemBars(aiSearchColors, isAiSearchDarkTheme)

    CompositionLocalProvider(
        LocalAiSearchColors provides aiSearchColors,
        LocalTextSelectionColors provides aiSearchTextSelectionColors,
    ) {
        MaterialTheme(
            colorScheme = aiSearchColorScheme,
            content = content,
        )
    }
}

/**
 * Only primary, background and surface are mapped, with both background and surface set to the
 * screen background, so all other Material roles keep the library defaults.
 */
fun aiSearchColorScheme(
    isDarkTheme: Boolean,
    colors: AiSearchColors,
): ColorScheme {
    return if (isDarkTheme) {
        darkColorScheme(
            primary = colors.accent,
            background = colors.screenBackground,
            surface = colors.screenBackground,
        )
    } else {
        lightColorScheme(
            primary = colors.accent,
            background = colors.screenBackground,
            surface = colors.screenBackground,
        )
    }
}

/**
 * The handle uses the full accent colour; for example, an opaque accent gives a background with
 * alpha 0.4.
 */
fun aiSearchTextSelectionColors(colors: AiSearchColors): TextSelectionColors {
    return TextSelectionColors(
        handleColor = colors.accent,
        backgroundColor = colors.accent.copy(alpha = SELECTION_BACKGROUND_ALPHA),
    )
}

@Composable
private fun ConfigureSystemBars(
    aiSearchColors: AiSearchColors,
    isAiSearchDarkTheme: Boolean,
) {
    val view = LocalView.current
    // Edit-mode views, such as layout previews, are skipped entirely.
    if (!view.isInEditMode) {
        SideEffect {
            // If no Activity can be found there is no window to style, so the effect exits.
            val activity = view.context.findActivity() ?: return@SideEffect
            val window = activity.window
            @Suppress("TooGenericExceptionCaught", "SwallowedException")
            try {
                window.isNavigationBarContrastEnforced = true
                window.statusBarColor = aiSearchColors.appbarColors.appbarBackground.toArgb()
                window.navigationBarColor = aiSearchColors.screenBackground.toArgb()
                val insetsController = WindowCompat.getInsetsController(window, view)
                // Light appearance means dark icons, so icons are dark in the light theme and
                // light in the dark theme.
                insetsController.isAppearanceLightStatusBars = !isAiSearchDarkTheme
                insetsController.isAppearanceLightNavigationBars = !isAiSearchDarkTheme
            } catch (e: Exception) {
                // Styling the system bars is best-effort; failures are ignored.
            }
        }
    }
}

/**
 * Walks the baseContext chain, and because an Activity is itself a ContextWrapper it is checked
 * inside the loop. It returns null when the chain reaches a context that is not a wrapper.
 */
private fun Context.findActivity(): Activity? {
    var ctx = this
    while (ctx is ContextWrapper) {
        if (ctx is Activity) return ctx
        ctx = ctx.baseContext
    }
    return null
}

/**
 * When dark mode is on with no dark override, this returns defaultAiSearchDarkColors even if a
 * light override was passed.
 */
private fun aiSearchColors(
    isAiSearchDarkTheme: Boolean,
    aiSearchLightColors: AiSearchColors?,
    aiSearchDarkColors: AiSearchColors?,
): AiSearchColors {
    return when {
        isAiSearchDarkTheme -> aiSearchDarkColors ?: defaultAiSearchDarkColors
        else -> aiSearchLightColors ?: defaultAiSearchLightColors
    }
}

/**
 * Returns the colours provided by the nearest WBMDAISearchTheme, or the default light colours when
 * there is none.
 */
val MaterialTheme.aiSearchColors: AiSearchColors
    @Composable
    get() = LocalAiSearchColors.current
