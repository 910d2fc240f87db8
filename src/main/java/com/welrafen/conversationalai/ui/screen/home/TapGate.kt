package com.welrafen.conversationalai.ui.screen.home

import android.os.SystemClock

/**
 * Double-tap guard: runs an action only if at least [windowMs] has passed
 * since the last accepted one, so rapid double-taps dispatch a single
 * callback.
 *
 * The window is wall-clock-free: `SystemClock.elapsedRealtime()` is
 * monotonic, so the gate behaves consistently even if the wall clock is
 * adjusted mid-session.
 */
internal class TapGate(
    private val windowMs: Long,
) {
    private var lastAcceptedAt: Long = 0L

    fun run(action: () -> Unit) {
        val now = SystemClock.elapsedRealtime()
        // Rejected taps leave the stamp alone, so the window runs from the last accepted tap.
        if (now - lastAcceptedAt < windowMs) return
        // Stamped before action, so a nested run call is blocked.
        lastAcceptedAt = now
        action()
    }
}
