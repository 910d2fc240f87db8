/*
 * Classifies one touch, from its down and up events, into a GestureResult with a type code,
 * distance, velocity and, for moves, a direction. onTouchDown records the raw and converted start
 * position, the start time, and seeds a VelocityTracker. onTouchUp measures converted distance,
 * density-scaled speed and elapsed time, then builds the result. It hands the result to the
 * overridable onGesture, then to listener, then resets. The Long.MIN_VALUE timestamp means no down
 * is pending, so an up without a preceding down is ignored and each down yields at most one
 * result.
 */
package com.solraren.android.internal.features.gesturedetection

import android.app.Application
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.VelocityTracker
import com.solraren.android.core.utils.SystemInstantiable
import com.solraren.android.internal.util.DimensionConverter
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Detects taps and swipes from touch down and up events and reports them as [GestureResult]s.
 */
internal open class GestureDetector constructor(
    protected val application: Application?,
    private val systemClock: SystemInstantiable,
) {
    interface GestureListener {
        fun onGesture(gestureResult: GestureResult)
    }

    var listener: GestureListener? = null

    private var downX: Int = 0
    private var downY: Int = 0

    private var downRawX: Int = 0
    private var downRawY: Int = 0

    /**
     * Long.MIN_VALUE is the "no pending down" sentinel that onTouchUp checks and reset restores.
     */
    private var downTimeMillis: Long = Long.MIN_VALUE

    private var lastRawX: Int = 0
    private var lastRawY: Int = 0

    private var currentX: Int = 0
    private var currentY: Int = 0

    private var distance: Double = 0.0
    private var velocity: Double = 0.0
    private var duration: Long = 0
    private var velocityTracker: VelocityTracker? = null

    /**
     * Override this to detect more of your needs
     */
    open fun onGesture(gestureResult: GestureResult) {
        // do nothing
    }

    /**
     * A second down before an up just restarts the gesture. The tracker is cleared and reused
     * rather than obtained again.
     */
    fun onTouchDown(event: MotionEvent) {
        val downX = event.rawX.toInt()
        val downY = event.rawY.toInt()
        downRawX = downX
        downRawY = downY
        // The local downX/downY hold raw pixels, while the fields store converted values, which
        // distance is measured against.
        this.downX = DimensionConverter.convert(downX, application)
        this.downY = DimensionConverter.convert(downY, application)

        downTimeMillis = systemClock.currentTimeMillis()

        val velocityTracker = velocityTracker
        if (velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain()
        } else {
            velocityTracker.clear()
        }
        this.velocityTracker?.addMovement(event)
    }

    fun onTouchUp(event: MotionEvent) {
        if (downTimeMillis == Long.MIN_VALUE) {
            return
        }
        // The id of the pointer that caused this event is the one whose velocity is read.
        val pointerId: Int = event.getPointerId(event.actionIndex)
        val upX = event.rawX.toInt()
        val upY = event.rawY.toInt()

        velocityTracker?.addMovement(event)
        velocityTracker?.let {
            // Units of 1000 give velocity in pixels per second.
            it.computeCurrentVelocity(1000)
            val vX = (it.getXVelocity(pointerId) + 0.5f).toInt()
            val vY = (it.getYVelocity(pointerId) + 0.5f).toInt()

            val density = application?.resources?.displayMetrics?.densityDpi ?: DisplayMetrics.DENSITY_DEFAULT
            val dpi = DisplayMetrics.DENSITY_DEFAULT
            // Dividing by densityDpi/160 normalises the speed to the default density. For example,
            // vX 900 at 480 dpi gives 900/3 + 0.5, which is 300. Without an application, the ratio
            // is 1.
            val dVx: Int = ((vX / (density / dpi.toFloat())) + .5f).toInt()
            val dVy: Int = ((vY / (density / dpi.toFloat())) + .5f).toInt()
            // Use Euclidean norm
            velocity = sqrt(dVx.toDouble().pow(2.0) + dVy.toDouble().pow(2.0))
        }

        currentX = DimensionConverter.convert(upX, application)
        currentY = DimensionConverter.convert(upY, application)

        lastRawX = upX
        lastRawY = upY

        // Both ends are in converted units, so the down/up difference is consistent.
        val dX = currentX.toFloat() - downX
        val dY = currentY.toFloat() - downY

        // Example: dX 18 and dY 24 give a distance of 30, which is above 24 and so counts as a
        // move.
        distance = sqrt((dX * dX + dY * dY).toDouble())

        duration = systemClock.currentTimeMillis() - downTimeMillis
        val gestureResult = GestureResult().apply {
            this.distance = this@GestureDetector.distance
            this.velocity = this@GestureDetector.velocity
            this.rawX = lastRawX.toDouble()
            this.rawY = lastRawY.toDouble()

            this.x = DimensionConverter.convert(lastRawX, application)
            this.y = DimensionConverter.convert(lastRawY, application)

            // Filter tap event on distance sensibility
            val noTouchDistance = distance <= 24

            // moved: fast or slow swipe; not moved: short or long press
            type = if (!noTouchDistance) {
                // Example: distance 30 with velocity 1200 gives 10, and with 800 gives 9. Distance
                // 10 lasting 300 ms gives 6, and lasting 700 ms gives 8.
                if (velocity > 1000) {
                    10
                } else {
                    9
                }
            } else if (duration < 500) {
                6
            } else {
                8
            }

            // Direction is set only for moves, and the dominant axis decides it. A tie, |dX| ==
            // |dY|, falls to the vertical branch.
            if (!noTouchDistance) {
                direction = if (abs(dX) > abs(dY)) {
                    if (dX > 0) {
                        // left to right
                        4
                    } else {
                        // right to left
                        3
                    }
                } else {
                    if (dY > 0) {
                        // up to bottom
                        2
                    } else {
                        // bottom to up
                        1
                    }
                }
            }
        }
        // The subclass hook runs before the external listener.
        onGesture(gestureResult)
        listener?.onGesture(gestureResult)
        // Resetting after reporting makes a repeated up without a new down return early.
        reset()
    }

    open fun reset() {
        velocityTracker?.clear()
        downTimeMillis = Long.MIN_VALUE
    }
}
