package com.welrafen.wbmdcommons.utils

/**
 * Null-safe string checks in the Java-callable form the hosts use
 * (`Extensions.IsNullOrEmpty(text)`).
 */
object Extensions {

    @JvmStatic
    fun IsNullOrEmpty(value: String?): Boolean = value.isNullOrEmpty()

    @JvmStatic
    fun isNullOrEmpty(value: String?): Boolean = value.isNullOrEmpty()

    @JvmStatic
    fun isNotEmpty(value: String?): Boolean = !value.isNullOrEmpty()
}
