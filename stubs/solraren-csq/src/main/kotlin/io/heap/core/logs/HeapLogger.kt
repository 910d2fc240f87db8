// Stand-in for the Product Analytics core's logger (absent): logcat.
package io.heap.core.logs

import android.util.Log

object HeapLogger {
    private const val TAG = "Heap"
    fun trace(message: String) = Log.v(TAG, message)
    fun debug(message: String) = Log.d(TAG, message)
    fun info(message: String) = Log.i(TAG, message)
    fun warn(message: String) = Log.w(TAG, message)
    fun error(message: String, source: String? = null, throwable: Throwable? = null) = Log.e(TAG, message, throwable)
}
