package com.welrafen.qxcalculator.util

/**
 * The calculator library's logger, written from its callers: debug lines go to the platform log.
 */
object Log {
    fun d(tag: String, message: String) {
        android.util.Log.d(tag, message)
    }
}
