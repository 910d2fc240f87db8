/*
 * Pairs an error message with a numeric code that may be null.
 */
package com.welrafen.registration.managers

data class ErrorFieldData(
    val message: String,
    val code: Int?
)
