/*
 * Describes one drug for display; each field defaults to empty, so it can be built from partial
 * data.
 */
package com.welrafen.conversationalaicore.models

data class MonographDrug(
    val drugId: String = "",
    val contentId: String = "",
    val displayName: String = "",
    val brandNames: List<String> = emptyList(),
    val drugClass: String = "",
    val monographUrl: String = "",
    val availability: String = ""
)
