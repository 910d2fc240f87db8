/*
 * Wraps a list of subtype strings in a single data class value.
 */
package com.welrafen.decisionpoint.providers.responses

data class SubTypes(
    val subtypes: List<String>
)
