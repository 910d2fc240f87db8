/*
 * Turns RecyclerView scroll callbacks into one onSlowOrStoppedScrolling event that carries the
 * context, visible range, last direction and item count. onScrolled records the direction from dy
 * and reports when the step is under the limit. onScrollStateChanged reports on idle, using the
 * direction stored by the last onScrolled.
 */
package com.welrafen.ads

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.welrafen.ads.extensions.getVisibleRange
import com.welrafen.ads.extensions.itemCount

import kotlin.math.abs

abstract class ScrollSpeedRecyclerViewScrollListener(
    private val maxScrollSpeedForAdInjection: Int,
) : RecyclerView.OnScrollListener() {

    enum class ScrollDirection {
        UP,
        DOWN,
    }

    private var scrollDirection = ScrollDirection.DOWN

    abstract fun onSlowOrStoppedScrolling(
        context: Context,
        visibleRange: IntRange,
        scrollDirection: ScrollDirection,
        itemCount: Int,
    )

    /**
     * Invoked when RecyclerView scrolls.
     *
     * Reports slow scrolling only with abs(dy) < maxScrollSpeedForAdInjection.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // A dy of 0 counts as DOWN, so a purely horizontal step resets the direction.
        scrollDirection = if (dy < 0) ScrollDirection.UP else ScrollDirection.DOWN
        // The bound is strict: with a limit of 1 only a dy of 0 passes, while with a limit of 5 a
        // step of -3 is reported as UP and a step of 8 is skipped.
        if (abs(dy) < maxScrollSpeedForAdInjection) {
            onSlowOrStoppedScrolling(
                recyclerView.context,
                recyclerView.getVisibleRange(),
                scrollDirection,
                recyclerView.itemCount(),
            )
        }
    }

    /**
     * Invoked when the RecyclerView scroll state changes.
     *
     * Reports stopped scrolling on [RecyclerView.SCROLL_STATE_IDLE].
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            onSlowOrStoppedScrolling(
                recyclerView.context,
                recyclerView.getVisibleRange(),
                scrollDirection,
                recyclerView.itemCount(),
            )
        }
    }
}
