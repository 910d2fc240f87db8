package com.welrafen.ads.compose.ui

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.positionChangeIgnoreConsumed

/**
 * Reports a tap without consuming it, so a scrolling or clickable child still gets it.
 */
suspend fun PointerInputScope.detectTapUnconsumed(onTap: (Offset) -> Unit) {
    awaitEachGesture {
        awaitFirstDown(requireUnconsumed = false)
        waitForUpOrCancellation()?.let { up -> onTap(up.position) }
    }
}

/**
 * Reports each move of a pressed pointer, even one a child consumed, and consumes nothing.
 */
suspend fun PointerInputScope.detectDragUnconsumed(onDrag: (PointerInputChange, Offset) -> Unit) {
    awaitEachGesture {
        awaitFirstDown(requireUnconsumed = false)
        do {
            val event = awaitPointerEvent()
            event.changes.forEach { change ->
                val delta = change.positionChangeIgnoreConsumed()
                if (delta != Offset.Zero) onDrag(change, delta)
            }
        } while (event.changes.any { it.pressed })
    }
}
