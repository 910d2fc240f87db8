package com.welrafen.conversationalai.ui.utils

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import kotlin.math.abs

/**
 * A [NestedScrollConnection] that tracks the cumulative scroll distance and
 * translates it into discrete steps of `viewportHeight * threshold` pixels.
 *
 * **Algorithm:**
 * Each time the accumulated distance moves at least one step away from the
 * position where the callback last fired, the callback is fired and that
 * position becomes the new reference.  This means a rapid fling is treated the
 * same as the same total distance scrolled slowly - both produce a page turn
 * once the threshold is crossed.
 *
 * @param threshold The fraction of the viewport height that must be scrolled to trigger an event.
 * (e.g threshold = 0.5 => half a screen; threshold = 0.2 => 0.2 screens.. etc)
 * @param onScrollDetected Callback executed with [ScrollDirection.DOWN] when the user pages down or
 * [ScrollDirection.UP] when they page up.
 */
internal class ScreenScrollConnection(
    private val threshold: Float,
    private val onScrollDetected: (ScrollDirection) -> Unit,
) : NestedScrollConnection {

    // Height of the viewport in pixels. Updated whenever the measured size changes.
    var viewportHeight: Int = 0

    init {
        require(threshold > 0) { "threshold must be > 0" }
    }

    /**
     * Both values are in steps of viewportHeight * threshold pixels, not in pixels. A later height
     * change rescales only the deltas that come after it.
     */
    private var scrolledBuckets = 0f
    private var lastFiredAt = 0f

    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource,
    ): Offset {
        // This guards against dividing by zero before the first measurement. Scroll during these
        // frames is dropped, not deferred.
        if (viewportHeight <= 0) return Offset.Zero // viewport height not yet known; ignore this frame

        /*
         * `consumed.y` is the distance (in pixels) the inner content actually
         * moved.  Negative values mean the user moved towards the content
         * below (the user paged down).  Positive values mean the user moved
         * towards the content above (the user paged up).
         */
        val scrollDistancePx = consumed.y
        // The sign is flipped so scrolling down (negative y) increases the count. For example,
        // with a height of 1000 and threshold 0.5, a step is 500px, so consumed.y = -250 adds 0.5.
        scrolledBuckets -= scrollDistancePx / (viewportHeight * threshold)
        val scrolledSinceLastFire = scrolledBuckets - lastFiredAt

        // Each event fires at most once, even when a fling crosses several steps. The reference
        // moves to the current position, so at 2.7 steps one DOWN fires and the next needs 1 more
        // from there.
        if (abs(scrolledSinceLastFire) >= 1f) {
            lastFiredAt = scrolledBuckets
            val direction = if (scrolledSinceLastFire > 0) ScrollDirection.DOWN else ScrollDirection.UP
            onScrollDetected(direction)
        }

        // We observe but do not consume any scroll distance.
        return Offset.Zero
    }
}
