/*
 * Holds one password rule: its regex pattern, message and code.
 */
package com.welrafen.registration.managers

data class PatternValidation(val pattern: String, val message: String, val code: String)
