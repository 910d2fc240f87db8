/*
 * Wraps a screen tracking listener as a three-argument function, forwarding two ints and a long to
 * its scroll tracker together with the listener's screen id.
 */
package com.solraren.android.analytics.internal.listeners

import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.FunctionReferenceImpl

/** Function reference to ScreenTrackingListener.handleScrollEvent */
internal class ScrollEventAdapter(listener: ScreenTrackingListener) :
    FunctionReferenceImpl(
        3, listener, ScreenTrackingListener::class.java,
        "handleScrollEvent", "handleScrollEvent(IIJ)V", 0
    ), Function3<Int, Int, Long, Unit> {

    override fun invoke(p1: Int, p2: Int, p3: Long) {
        val listener = this.receiver as ScreenTrackingListener
        // screenId is read on each call, so it reflects the current screen.
        listener.scrollTracker.track(p1, p2, p3, listener.screenId)
    }
}
