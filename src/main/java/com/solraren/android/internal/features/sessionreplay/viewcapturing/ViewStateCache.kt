/*
 * Keeps one ViewCaptureState per recording id in a 250-entry LRU cache and decides when a cached
 * state can be reused instead of being rebuilt. getCaptureState first makes sure a pre-draw
 * listener is registered for the id. That listener sets the cached state's isDirty flag whenever
 * the view reports itself dirty before a draw, and the capture mode then combines that flag with
 * elapsed time. Listeners live in a concurrent map shared by registration, cache eviction and
 * clear(), and eviction detaches the matching listener from its view.
 */
package com.solraren.android.internal.features.sessionreplay.viewcapturing

import android.util.LruCache
import android.view.View
import android.view.ViewTreeObserver
import androidx.annotation.RestrictTo
import androidx.core.view.ViewCompat
import com.solraren.android.core.features.logging.Logger
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class ViewStateCache {
    private val logger = Logger("BitmapCapturer")

    /**
     * Keyed by the same recording id as the cache; an id present here means
     * registerPreDrawListener will not add a second listener for it.
     */
    private val preDrawListeners = ConcurrentHashMap<Long, ViewTreeObserver.OnPreDrawListener>()

    private val viewStateCache =
        object : LruCache<Long, ViewCaptureState>(250) {
            override fun entryRemoved(
                evicted: Boolean,
                key: Long,
                oldValue: ViewCaptureState,
                newValue: ViewCaptureState?,
            ) {
                // A null newValue means the entry was evicted or removed, not overwritten by put;
                // when getCaptureState replaces a state under the same id, the listener stays
                // registered.
                if (newValue == null) {
                    try {
                        preDrawListeners.remove(key)?.let { listener ->
                            oldValue.viewReference.get()?.let { view ->
                                view.viewTreeObserver?.removeOnPreDrawListener(listener)
                                logger.d("View listener replaced")
                            }
                        }
                    } catch (e: Throwable) {
                        // Listener removal is best effort
                    }
                }
            }
        }

    fun clear() {
        // evictAll runs first, so its entryRemoved detaches each listener from its view before the
        // map is emptied.
        viewStateCache.evictAll()
        preDrawListeners.clear()
    }

    fun getCaptureState(
        view: View,
        recordingId: Long,
        applyMaskOnly: Boolean,
    ): ViewCaptureState {
        registerPreDrawListener(view, recordingId)

        // Find previous capture state
        val previousState = viewStateCache[recordingId]
        if (previousState != null) {
            var mustRecapture = true
            // A change of masking mode always forces a new state; otherwise the capture mode
            // decides. Example: THROTTLED, dirty, interval 500 ms, last capture 700 ms ago gives
            // 700 > 500, so a new state is built; at 400 ms the old state is returned.
            if (applyMaskOnly == previousState.applyMaskOnly) {
                mustRecapture =
                    when (previousState.captureMode) {
                        CaptureMode.THROTTLED ->
                            previousState.isDirty &&
                                System.currentTimeMillis() - previousState.lastCaptureTime >
                                previousState.captureInterval
                        CaptureMode.ON_CHANGE -> previousState.isDirty
                        // These modes ignore the dirty flag and rebuild once more than one second
                        // has passed since the last capture.
                        CaptureMode.PERIODIC, CaptureMode.CONTINUOUS ->
                            System.currentTimeMillis() - previousState.lastCaptureTime > 1000L
                        else -> false
                    }
            }
            if (!mustRecapture) {
                return previousState
            }
        }
        // Create new
        val viewCaptureState = ViewCaptureState(WeakReference(view), logger, applyMaskOnly)
        viewStateCache.put(recordingId, viewCaptureState)
        return viewCaptureState
    }

    @Suppress("ClickableViewAccessibility")
    private fun registerPreDrawListener(
        view: View,
        id: Long,
    ) {
        if (preDrawListeners.containsKey(id)) {
            return
        }

        val viewReference = WeakReference(view)
        val listener =
            ViewTreeObserver.OnPreDrawListener {
                val rootView = viewReference.get()
                if (rootView?.isDirty == true) {
                    viewStateCache[id]?.isDirty = true
                }
                true
            }

        view.viewTreeObserver?.addOnPreDrawListener(listener)

        if (!ViewCompat.isAttachedToWindow(view)) {
            preDrawListeners.remove(id)?.let { listener ->
                view.viewTreeObserver?.removeOnPreDrawListener(listener)
            }
        } else {
            view.addOnAttachStateChangeListener(
                object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                    }

                    // Detaching unregisters both this attach listener and the pre-draw listener,
                    // so a later call for the same id can register again.
                    override fun onViewDetachedFromWindow(v: View) {
                        view.removeOnAttachStateChangeListener(this)
                        preDrawListeners.remove(id)?.let { listener ->
                            view.viewTreeObserver?.removeOnPreDrawListener(listener)
                        }
                    }
                },
            )
        }

        preDrawListeners[id] = listener
    }
}
