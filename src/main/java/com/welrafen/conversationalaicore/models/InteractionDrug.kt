/*
 * Names one drug in an interaction, with zero as the default id.
 */
package com.welrafen.conversationalaicore.models

data class InteractionDrug(
    val name: String = "",
    val drugId: Long = 0
)
