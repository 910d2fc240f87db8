package com.welrafen.conversationalaicore.models

/**
 * A single section within the gray area card.
 *
 * @property label   Section header text.
 * @property content The section's content text.
 */
data class GrayAreaModule(
    internal val anchor: String = "",         // Section anchor, internal to the module
    val label: String = "",
    val content: String = "",
    val citations: List<Citation> = emptyList()
)
