package com.welrafen.podcasts.util

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * A count-down timer that can be paused and resumed: [start] runs it (or resumes it where [pause]
 * left it), [reset] stops it and puts the full length back. [onTimerTick] runs every
 * [countDownInterval] ms on the main thread, [onTimerFinish] once the length has run out.
 */
abstract class CountDownTimerExt(
    private val millisInFuture: Long,
    private val countDownInterval: Long,
) {
    private val handler = Handler(Looper.getMainLooper())
    private var millisRemaining = millisInFuture
    private var stopAt = 0L
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            if (!running) return
            millisRemaining = stopAt - SystemClock.elapsedRealtime()
            if (millisRemaining <= 0) {
                running = false
                millisRemaining = 0
                onTimerFinish()
            } else {
                onTimerTick(millisRemaining)
                handler.postDelayed(this, minOf(countDownInterval, millisRemaining))
            }
        }
    }

    abstract fun onTimerTick(millisUntilFinished: Long)

    abstract fun onTimerFinish()

    @Synchronized
    fun start() {
        if (running) return
        running = true
        val now = SystemClock.elapsedRealtime()
        // Long.MAX_VALUE as length must not overflow the end time.
        stopAt = if (millisRemaining > Long.MAX_VALUE - now) Long.MAX_VALUE else now + millisRemaining
        handler.post(tick)
    }

    @Synchronized
    fun pause() {
        if (!running) return
        running = false
        handler.removeCallbacks(tick)
        millisRemaining = stopAt - SystemClock.elapsedRealtime()
    }

    @Synchronized
    fun reset() {
        running = false
        handler.removeCallbacks(tick)
        millisRemaining = millisInFuture
    }
}
