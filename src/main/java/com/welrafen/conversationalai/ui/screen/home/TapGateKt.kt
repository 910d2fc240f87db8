@file:JvmName("TapGateKt")

package com.welrafen.conversationalai.ui.screen.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * remember has no key, so a windowMs changed on later recompositions keeps the first gate.
 */
private const val DEFAULT_TAP_WINDOW_MS = 600L

/**
 * Returns a [TapGate] that survives recompositions, so the guard state
 * isn't reset by Compose re-wiring the holder. The window is wall-clock-
 * free, so DST / NTP rewinds don't drop taps.
 */
@Composable
internal fun rememberTapGate(windowMs: Long = DEFAULT_TAP_WINDOW_MS): TapGate =
    remember { TapGate(windowMs = windowMs) }
