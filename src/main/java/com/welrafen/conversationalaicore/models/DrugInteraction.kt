/*
 * Describes one interaction between a subject and an object drug, with severity given as both text
 * and id.
 */
package com.welrafen.conversationalaicore.models

data class DrugInteraction(
    val interactionId: Long = 0,
    val severity: String = "",
    val severityId: Int = 0,
    val subjectDrug: InteractionDrug = InteractionDrug(),
    val objectDrug: InteractionDrug = InteractionDrug(),
    val counterpartName: String = "",
    val description: String = ""
)
