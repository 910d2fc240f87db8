/*
 * Converts player position and duration in milliseconds into a remaining-time label and a bar
 * position, returning "" or 0 when the duration is not usable.
 */
package com.raltelor.android.video

object VideoProgressFormatter {

    // Player marker for an unknown duration
    private const val TIME_UNSET = -9223372036854775807L

    fun formatRemaining(positionMs: Long, durationMs: Long): String {
        if (!hasValidDuration(durationMs)) return ""
        val remainingMs = (durationMs - positionMs).coerceAtLeast(0L)
        val totalSeconds = remainingMs / 1000
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        // Example: duration 125000 and position 5000 leave 120 seconds, shown as "2:00".
        return String.format("%d:%02d", minutes, seconds)
    }

    fun progress(positionMs: Long, durationMs: Long, max: Int): Int {
        if (!hasValidDuration(durationMs)) return 0
        // Clamped, so positions past the end give max.
        val fraction = (positionMs.toDouble() / durationMs).coerceIn(0.0, 1.0)
        return (fraction * max).toInt()
    }

    fun hasValidDuration(durationMs: Long): Boolean =
        durationMs > 0L && durationMs != TIME_UNSET
}
