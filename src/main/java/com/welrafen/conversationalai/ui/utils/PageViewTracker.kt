package com.welrafen.conversationalai.ui.utils

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize

/**
 * A [Modifier] that detects when the user has scrolled a given fraction of
 * the viewport in a given direction.
 *
 * How it works:
 * 1. Accumulates the net vertical scroll distance consumed in post-scroll
 *    nested scroll events.
 * 2. Each time the accumulated distance advances `threshold` times the
 *    viewport height since the last event, the callback fires with the
 *    direction of the scroll.
 * 3. After firing, the position of that event becomes the new reference, so
 *    the next event needs another `threshold` of the viewport height.
 *
 * **Important:** This modifier must be applied to a scrollable container that
 * occupies (approximately) the full viewport – e.g. the `Column` you pass to
 * `verticalScroll`. The viewport height is measured automatically via
 * [onSizeChanged].
 *
 * @param threshold The fraction of the viewport height that must be scrolled to trigger an event.
 * (e.g threshold = 0.5 => half a screen; threshold = 0.2 => 0.2 screens.. etc)
 * @param onScrollDetected Called with [ScrollDirection.DOWN] when the user
 * page down or [ScrollDirection.UP] when they page up.
 */
internal fun Modifier.trackScreenScrolls(
    threshold: Float = 1f,
    onScrollDetected: (ScrollDirection) -> Unit,
): Modifier = composed {
    // rememberUpdatedState lets the long-lived connection always call the latest lambda, so a new
    // callback never recreates it or resets its progress.
    val currentCallback by rememberUpdatedState(onScrollDetected)
    // Keyed on threshold only: changing it builds a fresh connection with zeroed progress and a
    // viewport height of 0 until the next size report.
    val nestedScrollConnection = remember(threshold) {
        ScreenScrollConnection(
            threshold = threshold,
            onScrollDetected = { direction -> currentCallback(direction) },
        )
    }

    // This element's measured height is the viewport used for step size, so it must span the
    // visible area.
    onSizeChanged { size: IntSize ->
        nestedScrollConnection.viewportHeight = size.height
    }.nestedScroll(nestedScrollConnection)
}
