package com.welrafen.conversationalaicore.models

/**
 * Data class representing a category for conversation prompts.
 *
 * @property id An identifier for the category.
 * @property icons Contains light and dark mode icons for the category.
 * @property categoryName The name of the category.
 * @property prompts A list of [Prompt] objects associated with this category.
 */
data class CategoryPrompts (
    val id : String,
    val icons: Icons,
    val categoryName : String,
    val prompts: List<Prompt> = emptyList()
) {
    /**
     * Represents a single conversation prompt.
     *
     * @property id An identifier for the prompt.
     * @property prompt The textual content of the prompt.
     */
    data class Prompt(
        val id : String,
        val prompt : String
    )

    /**
     * Represents the light and dark mode icons for the category.
     *
     * @property light The light mode icon.
     * @property dark The dark mode icon.
     */
    data class Icons (
        val light : String,
        val dark  : String
    )
}
