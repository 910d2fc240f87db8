package com.raltelor.android.notifications

import android.os.SystemClock

import kotlin.jvm.JvmStatic

/**
 * Tiny process-scoped timer that records [SystemClock.elapsedRealtime] when this
 * object is initialized.
 */
object AppSessionTimer {

    /**
     * Set when this object is first accessed, not at true process start; elapsedRealtime includes
     * deep sleep.
     */
    private val processStartElapsedMs: Long = SystemClock.elapsedRealtime()

    /**
     * Forces [AppSessionTimer]'s initialization so `processStartElapsedMs` is
     * recorded at the time of this call.
     */
    @JvmStatic
    fun touch() { }

    fun elapsedSinceLaunchMs(): Long = SystemClock.elapsedRealtime() - processStartElapsedMs
}
