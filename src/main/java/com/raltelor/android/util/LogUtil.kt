package com.raltelor.android.util

import android.util.Log

/**
 * Logging with printf-style arguments: `LogUtil.d(TAG, "url = %s", url)`. A message that does not
 * match its arguments is logged as given.
 */
object LogUtil {

    @JvmStatic
    fun d(tag: String?, message: String?, vararg args: Any?) {
        Log.d(tag, format(message, args))
    }

    @JvmStatic
    fun e(tag: String?, message: String?, vararg args: Any?) {
        Log.e(tag, format(message, args))
    }

    private fun format(message: String?, args: Array<out Any?>): String {
        val text = message ?: ""
        if (args.isEmpty()) return text
        return try {
            String.format(text, *args)
        } catch (e: Exception) {
            text
        }
    }
}
