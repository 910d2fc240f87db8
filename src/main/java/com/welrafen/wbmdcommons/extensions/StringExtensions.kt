package com.welrafen.wbmdcommons.extensions

/** Null-safe string checks for Java and Kotlin callers. */
object StringExtensions {
    @JvmStatic
    fun isNullOrEmpty(value: String?): Boolean = value.isNullOrEmpty()

    @JvmStatic
    fun isNotEmpty(value: String?): Boolean = !value.isNullOrEmpty()
}
