/*
 * Holds the rectangle to highlight and clears it again after DELAY. updateHighlight converts the
 * rectangle, stores it, asks the view to redraw and schedules a clear. Each call cancels the
 * previous clear, so the latest highlight gets the full 2000 ms.
 */
package com.solraren.android.analytics.internal.features.clientmode.ui.overlay.overlaydetection

import android.graphics.Rect
import com.solraren.android.core.system.DeviceInfo
import com.solraren.android.core.utils.Debouncer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

internal class OverlayDetectionModel(
    private val deviceInfo: DeviceInfo
) {

    /**
     * Volatile so that a value written by updateHighlight is seen when onDraw reads it on the UI
     * thread.
     */
    @Volatile
    var highlightRect: Rect? = null

    var overlayView: OverlayDetectionView? = null

    val debouncer = Debouncer(DELAY, CoroutineScope(Dispatchers.Main))

    fun updateHighlight(rect: Rect?) {
        debouncer.cancel()

        val convertedRect = rect?.let {
            rect.toAbsoluteContentFrame()
        } ?: null

        highlightRect = convertedRect
        overlayView?.postInvalidate()

        // Remove the highlight again after DELAY
        if (highlightRect != null) {
            // The delayed call passes null, which clears the rectangle and redraws without
            // scheduling again, ending the cycle.
            debouncer.run {
                updateHighlight(null)
            }
        }
    }

    /**
     * Object Coordinates are window absolute
     * Overlay view mimics content frame absolute coordinates
     */
    private fun Rect.toAbsoluteContentFrame(): Rect {
      // Shifts only the vertical edges up by the status bar height; with a height of 63, a window
      // rect with top 100 and bottom 200 becomes 37 and 137.
      return Rect(
          left,
          top - deviceInfo.statusBarHeight,
          right,
          bottom - deviceInfo.statusBarHeight
      )
    }

    companion object {
        // Time in ms for highlighting view elements.
        const val DELAY = 2000L
    }
}
