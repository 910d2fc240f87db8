package com.welrafen.conversationalaicore.models

/**
 * A group of drug interactions sharing the same severity level.
 */
data class InteractionSeverityGroup(
    val severity: String = "",
    val interactions: List<DrugInteraction> = emptyList()
)
