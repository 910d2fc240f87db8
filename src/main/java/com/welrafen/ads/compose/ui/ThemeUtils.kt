/*
 * Resolves theme attributes against the style chosen in AdSettings, building a fresh Theme on each
 * lookup, and hands the result to composables as a Color or a Float; it also holds default font
 * and loading-indicator values.
 */
package com.welrafen.ads.compose.ui

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.welrafen.ads.manager.AdSettings

/**
 * Nothing is cached, so each call creates and styles a new Theme.
 */
internal fun Context.valueFromAttr(@AttrRes attr: Int): TypedValue {
    val theme = resources.newTheme()
    theme.applyStyle(AdSettings.shared.selectedTheme, true)
    val value = TypedValue()
    theme.resolveAttribute(attr, value, true)
    return value
}

@ReadOnlyComposable
@Composable
internal fun colorFromAttr(@AttrRes color: Int): Color {
    val context = LocalContext.current
    // The resolved data int is read as packed ARGB, so the attribute must resolve to a color.
    return Color(context.valueFromAttr(color).data)
}

@ReadOnlyComposable
@Composable
internal fun floatFromAttr(color: Int): Float {
    val context = LocalContext.current
    return context.valueFromAttr(color).float
}

internal val DefaultFontColor = Color.Black
internal const val DefaultFontSize = 11f
internal val DefaultCircularLoadingIndicatorColor = Color(0xFF51585D)
