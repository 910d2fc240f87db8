package com.welrafen.ads.extensions

import android.util.Log

/**
 * Logs under the caller's class name.
 */
internal fun Any.debug(message: String) {
    Log.d(javaClass.simpleName, message)
}
