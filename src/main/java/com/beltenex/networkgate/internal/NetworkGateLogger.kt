package com.beltenex.networkgate.internal

import android.util.Log

/**
 * Internal logger for the library.
 * 
 * Falls back to println when Android Log throws a RuntimeException,
 * so messages are still written to standard output.
 * 
 * This is an internal utility and not intended for public use.
 */
internal object NetworkGateLogger {
    
    // Tag constant
    private const val TAG = "NetworkGate"
    
    /**
     * Logs a debug message.
     * @param message The message to log
     */
    fun log(message: String) {
        try {
            Log.d(TAG, message)
        } catch (_: RuntimeException) {
            // Android Log is unavailable - use println instead
            println("$TAG: $message")
        }
    }
    
    /**
     * Logs an error message with optional throwable.
     * @param message The error message to log
     * @param throwable Optional throwable to log
     */
    fun logError(message: String, throwable: Throwable? = null) {
        try {
            if (throwable != null) {
                Log.e(TAG, message, throwable)
            } else {
                Log.e(TAG, message)
            }
        } catch (_: RuntimeException) {
            // Android Log is unavailable - use println instead
            println("$TAG ERROR: $message")
            throwable?.printStackTrace()
        }
    }
}
