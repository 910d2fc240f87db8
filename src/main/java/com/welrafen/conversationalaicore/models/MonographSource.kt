package com.welrafen.conversationalaicore.models

/**
 * Metadata from the monograph source.
 */
data class MonographSource(
    val monographUrl: String = "",
    val displayLabel: String = "",
    val dataVintage: String = "",
    val sectionPath: String = ""
)
