/*
 * Describes one monograph section with its population content and interaction groups;
 * interactionsCount stays null unless set, unlike the other fields, which default to empty or
 * false.
 */
package com.welrafen.conversationalaicore.models

data class MonographSection(
    val sectionId: String = "",
    val displayLabel: String = "",
    val isActive: Boolean = false,
    val populations: List<MonographPopulation> = emptyList(),
    val interactionGroups: List<InteractionSeverityGroup> = emptyList(),
    val interactionsCount: Int? = null,
    val source: MonographSource = MonographSource()
)
