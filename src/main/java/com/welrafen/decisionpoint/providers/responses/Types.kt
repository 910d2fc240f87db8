/*
 * Wraps a list of type strings in a single data class value.
 */
package com.welrafen.decisionpoint.providers.responses

data class Types(
    val types: List<String>
)
