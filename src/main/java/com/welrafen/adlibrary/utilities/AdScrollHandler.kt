package com.welrafen.adlibrary.utilities

import androidx.recyclerview.widget.RecyclerView
import com.welrafen.wbmdcommons.callbacks.IScrollEvent

/**
 * Watches a content list's scrolling for its ads: tells [scrollEvent] when the user starts scrolling (time to
 * pre-cache the next ad) and each time the list has moved another [thresholdPx] pixels (time to show one).
 * Written from its callers (the drug section pages).
 */
class AdScrollHandler(recyclerView: RecyclerView, private val thresholdPx: Int, private val scrollEvent: IScrollEvent) {

    private var scrolled = 0
    private var started = false

    init {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy == 0) return
                if (!started) {
                    started = true
                    scrollEvent.onPreCacheEvent()
                }
                scrolled += Math.abs(dy)
                if (scrolled >= thresholdPx) {
                    scrolled = 0
                    scrollEvent.onScrollThresholdReached()
                }
            }
        })
    }
}
