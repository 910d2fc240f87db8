package com.welrafen.ads.utils

import android.util.Log

/**
 * Crash safety net for SDK initialization calls.
 *
 * This helper catches both [Exception] and [LinkageError] (e.g. `ExceptionInInitializerError`
 * from a failed static block, `UnsatisfiedLinkError` from a missing native) and logs them,
 * keeping the app alive.
 *
 * Usage:
 *
 *     guardedInit(TAG, "Sdk.init") { Sdk.init(...) }
 */
inline fun guardedInit(tag: String, label: String, block: () -> Unit) {
    // Other Errors, such as OutOfMemoryError, still propagate. Since the function is inline, a
    // return inside block leaves the caller.
    try {
        block()
    } catch (e: Exception) {
        Log.e(tag, "$label failed", e)
    } catch (e: LinkageError) {
        Log.e(tag, "$label failed", e)
    }
}
