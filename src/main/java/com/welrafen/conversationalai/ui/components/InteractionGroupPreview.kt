/*
 * Holds the interactions shown for one severity group and the count left hidden.
 */
package com.welrafen.conversationalai.ui.components

import com.welrafen.conversationalaicore.models.DrugInteraction

data class InteractionGroupPreview(
    val severity: String,
    val interactions: List<DrugInteraction>,
    val hiddenCount: Int
)
