package com.welrafen.ads.flutter

import android.view.MotionEvent
import android.view.View
import android.view.ViewParent
import com.welrafen.ads.fluttermodels.classes.hostApi.ScrollViewFrame
import io.flutter.embedding.android.FlutterView
import kotlin.math.abs

/**
 * Touch listener attached to a [FlutterView] that decides whether ancestor views
 * may intercept a gesture, based on the scroll frame rectangles reported for the ad.
 *
 * How it works:
 * - The handler is set as an OnTouchListener on the FlutterView
 * - Uses scroll frame rectangles to determine if touches started inside a scroll frame
 * - For touches inside scroll frames:
 *   - Pointer-down leaves parent interception untouched
 *   - On move: vertical movement blocks parent interception, horizontal movement allows it
 * - For touches outside scroll frames:
 *   - Allow parent scrolling
 * - Up / cancel restores parent interception
 * The event is never consumed.
 */
class FlutterAdTouchHandler(
    private val flutterView: FlutterView
) : View.OnTouchListener {

    // Current scroll frames (where embedded ad ScrollViews are located)
    // @Volatile ensures updates from other threads are visible
    @Volatile private var scrollFrames: List<ScrollViewFrame> = emptyList()

    // Pointer tracking state
    private var touchStartedInScrollFrame: Boolean = false
    /**
     * Raw screen coordinates of the previous event. They are overwritten on every move, so each
     * delta covers one event, not the distance since pointer-down.
     */
    private var lastTouchX: Float = 0f
    private var lastTouchY: Float = 0f

    // Density for DP ↔ PX conversion
    private val density: Float = flutterView.resources.displayMetrics.density

    /**
     * Building the handler attaches it at once and replaces any touch listener already set on the
     * view.
     */
    init {
        flutterView.setOnTouchListener(this)
    }

    fun updateScrollFrames(frames: List<ScrollViewFrame>) {
        scrollFrames = frames
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Store raw screen coordinates for delta tracking
                lastTouchX = event.rawX
                lastTouchY = event.rawY

                // Check if touch is in one of the scroll frames
                touchStartedInScrollFrame = isPointInScrollFrame(event.x, event.y)

                // Parent intercept is not changed at pointer-down.
            }

            MotionEvent.ACTION_MOVE -> {
                // The touch is classified once, at pointer-down. Frame updates arriving
                // mid-gesture only affect the next gesture.
                if (touchStartedInScrollFrame) {
                    // Use raw deltas to compare directions
                    val deltaX = abs(event.rawX - lastTouchX)
                    val deltaY = abs(event.rawY - lastTouchY)

                    // Equal deltas, including zero, change nothing, so the last decision stays in
                    // force. For example, 3 px across and 5 px down disallows interception.
                    when {
                        deltaY > deltaX -> disallowParentIntercept(flutterView)
                        deltaX > deltaY -> allowParentIntercept(flutterView)
                    }
                } else {
                    allowParentIntercept(flutterView)
                }

                // Store raw coords for accurate delta tracking
                lastTouchX = event.rawX
                lastTouchY = event.rawY
            }

            // Interception is re-enabled and the flag is cleared, so the next gesture starts from
            // a neutral state.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                allowParentIntercept(flutterView)
                touchStartedInScrollFrame = false
            }
        }

        // Returning false lets the FlutterView process every event itself.
        return false
    }

    /**
     * Checks if a point (in device pixels relative to FlutterView) falls within
     * any of the scroll view frames.
     *
     * MotionEvent coordinates are in device pixels, but scroll frames are in DP,
     * so the touch point is converted to DP.
     */
    private fun isPointInScrollFrame(xPx: Float, yPx: Float): Boolean {
        // A single read of the volatile field keeps the whole check on one list, even if it is
        // replaced concurrently.
        val frames = scrollFrames
        if (frames.isEmpty()) return false

        // Convert touch coordinates from device pixels to DP units.
        val scale = density
        // For example, at density 2.75 a touch at 275 px becomes 100 dp.
        val touchXDp = xPx / scale
        val touchYDp = yPx / scale

        // A frame with any null field never matches. Edges count as inside.
        return frames.any { frame ->
            val fx = frame.x ?: return@any false
            val fy = frame.y ?: return@any false
            val fw = frame.width ?: return@any false
            val fh = frame.height ?: return@any false

            touchXDp >= fx &&
            touchXDp <= fx + fw &&
            touchYDp >= fy &&
            touchYDp <= fy + fh
        }
    }

    /**
     * Prevents ancestor ViewGroups from intercepting the touch event,
     * walking up from the FlutterView through all parent containers.
     */
    private fun disallowParentIntercept(view: View) {
        var current: ViewParent? = view.parent
        while (current != null) {
            current.requestDisallowInterceptTouchEvent(true)
            // The walk stops at the first ancestor that is not a View.
            current = (current as? View)?.parent
        }
    }

    /**
     * Allows ancestor ViewGroups to intercept touch events normally,
     * restoring Flutter/Android default parent scroll behavior.
     */
    private fun allowParentIntercept(view: View) {
        var current: ViewParent? = view.parent
        while (current != null) {
            current.requestDisallowInterceptTouchEvent(false)
            current = (current as? View)?.parent
        }
    }

    /**
     * Cleanup method — removes the touch listener from the FlutterView.
     */
    fun cleanup() {
        // This clears whatever listener the view holds, not only this handler.
        flutterView.setOnTouchListener(null)
    }
}
