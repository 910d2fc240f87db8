package com.welrafen.conversationalaicore.models

/**
 * Typed drug monograph.
 */
data class DrugMonograph(
    val drug: MonographDrug,
    val blackBoxWarnings: List<BlackBoxWarning> = emptyList(),
    /** Active section id; empty by default. */
    val activeSectionId: String = "",
    val sections: List<MonographSection> = emptyList(),
    val disclaimer: String = ""
)
