package com.welrafen.ads.compose.ui

import androidx.compose.foundation.gestures.GestureCancellationException
import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.sync.Mutex

/**
 * A custom implementation of [PressGestureScope] used for handling press gestures within
 * the context of a composable. This class provides methods to manage the release and cancellation
 * of the gesture state.
 *
 * @property density The [Density] used for converting density-independent pixels (dp) to pixels (px).
 */
private class PressGestureScopeImpl constructor(
    density: Density
) : PressGestureScope, Density by density {

    /**
     * A mutual exclusion mutex that callers of [tryAwaitRelease] suspend on until the
     * gesture is either released or canceled.
     */
    private val mutex = Mutex(locked = false)

    /**
     * Indicates whether the gesture has been released.
     */
    private var isReleased = false

    /**
     * Indicates whether the gesture has been canceled.
     */
    private var isCanceled = false

    /**
     * Releases mutex so any code that is waiting for *release* can continue
     */
    fun release() {
        isReleased = true
        // kotlinx Mutex.unlock throws when the mutex is not locked, so release or cancel must
        // follow reset, and only one of them per gesture.
        mutex.unlock()
    }

    /**
     * Releases mutex so any code that is waiting for *cancel* can continue
     */
    fun cancel() {
        isCanceled = true
        mutex.unlock()
    }

    /**
     * Locks the mutex in preparation for the next gesture so that calls to [tryAwaitRelease]
     * suspend until [release] or [cancel] is called, and clears the released and canceled flags.
     */
    fun reset() {
        // tryLock does not suspend, so an already locked mutex is left as it is
        mutex.tryLock()

        // Flags are cleared after locking so a waiter cannot slip past on the previous gesture's
        // state.
        isCanceled = false
        isReleased = false

    }

    /**
     * Awaits the release of the press gesture, throwing [GestureCancellationException]
     * if the gesture was canceled instead.
     */
    override suspend fun awaitRelease() {
        val successful = tryAwaitRelease()

        if (!successful) {
            throw GestureCancellationException("The press gesture was canceled.")
        }
    }

    override suspend fun tryAwaitRelease(): Boolean {
        // Skipping the lock once a flag is set makes late callers return at once instead of
        // suspending forever.
        if (!isReleased && !isCanceled) {
            mutex.lock()
            mutex.unlock()
        }
        // False here means the wait ended through cancel.
        return isReleased
    }
}
