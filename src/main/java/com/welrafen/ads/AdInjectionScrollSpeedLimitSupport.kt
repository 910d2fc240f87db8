package com.welrafen.ads

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

/**
 * Abstraction of a RecyclerView Ad injection pattern that only loads ads while
 * scrolling is slower than a limit or has stopped.
 * Override [maxAllowedScrollSpeedForAdInjection] to change the default limit.
 */
interface AdInjectionScrollSpeedLimitSupport {
    /**
     * This runs on every slow or idle scroll event, so it may be called repeatedly for the same
     * items.
     */
    fun loadAds(context: Context, itemCount: Int, scrollDirection: ScrollSpeedRecyclerViewScrollListener.ScrollDirection)

    fun setupAdInjectionOnScroll(recyclerView: RecyclerView) {
        val maxScrollSpeed = maxAllowedScrollSpeedForAdInjection()
        // Each call adds another listener, so calling it twice on one RecyclerView doubles the
        // loadAds calls.
        recyclerView.addOnScrollListener(
            object : ScrollSpeedRecyclerViewScrollListener(maxScrollSpeed) {
                override fun onSlowOrStoppedScrolling(
                    context: Context,
                    visibleRange: IntRange,
                    scrollDirection: ScrollDirection,
                    itemCount: Int,
                ) {
                    loadAds(
                        context,
                        itemCount,
                        scrollDirection,
                    )
                }
            },
        )
    }

    /**
     * The comparison is strict, so with a limit of 1 only dy == 0 counts as slow, and ads load
     * mostly once scrolling stops.
     */
    fun maxAllowedScrollSpeedForAdInjection(): Int = 1
}
