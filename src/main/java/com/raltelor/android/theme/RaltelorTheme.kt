package com.raltelor.android.theme

import androidx.compose.runtime.Composable

/**
 * Central access point for Raltelor's resolved color slots, as provided by the
 * [RaltelorTheme] composable through [LocalRaltelorColors].
 */
object RaltelorTheme {
    /**
     * Resolves to the set provided by the nearest enclosing RaltelorTheme composable.
     */
    val colors: RaltelorColors
        @Composable
        get() = LocalRaltelorColors.current
}
