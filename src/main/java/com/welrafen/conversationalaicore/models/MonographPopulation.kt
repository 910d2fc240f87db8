/*
 * Holds one population's labelled HTML content; every field defaults to empty.
 */
package com.welrafen.conversationalaicore.models

data class MonographPopulation(
    val populationId: String = "",
    val label: String = "",
    val html: String = ""
)
