/*
 * Passes each log call to android.util.Log at the matching level. A null message is logged as an
 * empty string.
 */
package com.welrafen.wbmdcommons.logging

import android.util.Log

/** Logging with null-safe messages. */
object Trace {
    @JvmStatic fun v(tag: String?, message: String?) { Log.v(tag, message.orEmpty()) }
    @JvmStatic fun d(tag: String?, message: String?) { Log.d(tag, message.orEmpty()) }
    @JvmStatic fun i(tag: String?, message: String?) { Log.i(tag, message.orEmpty()) }
    @JvmStatic fun w(tag: String?, message: String?) { Log.w(tag, message.orEmpty()) }
    @JvmStatic fun e(tag: String?, message: String?) { Log.e(tag, message.orEmpty()) }
}
