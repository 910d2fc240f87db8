package com.raltelor.android.util

/**
 * Null-safe string checks shared by the app's Java and Kotlin callers.
 */
object StringUtil {

    /** True for a string with at least one character (blank counts as not empty). */
    @JvmStatic
    fun isNotEmpty(value: String?): Boolean = !value.isNullOrEmpty()

    @JvmStatic
    fun isNullOrEmpty(value: String?): Boolean = value.isNullOrEmpty()
}
