/*
 * Year and month pair with value-based equality and hashing.
 */
package com.welrafen.conversationalaicore.utils

data class YearMonthKey(val year: Int, val month: Int)
