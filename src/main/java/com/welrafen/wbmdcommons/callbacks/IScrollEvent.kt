package com.welrafen.wbmdcommons.callbacks

/** Told when a scrolled view passes its threshold (e.g. to show a banner). */
interface IScrollEvent {
    fun onScrollThresholdReached()
    fun onPreCacheEvent()
}
