// Stand-in for the analytics SDK's legacy logger (absent): logcat; p() is the public (always shown) level.
package com.solraren.android.core.features.logging

import android.util.Log

class Logger {
    fun p(message: String) = Log.i(TAG, message)
    fun i(message: String) = Log.i(TAG, message)
    fun e(message: String) = Log.e(TAG, message)
    fun e(throwable: Throwable, message: String) = Log.e(TAG, message, throwable)

    private companion object {
        const val TAG = "Solraren"
    }
}
