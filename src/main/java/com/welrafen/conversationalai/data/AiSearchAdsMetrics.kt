/*
 * Holds lead concept and intent values, each defaulting to empty.
 */
package com.welrafen.conversationalai.data

data class AiSearchAdsMetrics(
    val leadConceptId: String = "",
    val leadConcept: String = "",
    val intent: String = "",
    val intentId: String = "",
)
