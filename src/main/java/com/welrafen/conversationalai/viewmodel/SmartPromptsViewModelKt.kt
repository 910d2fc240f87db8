@file:JvmName("SmartPromptsViewModelKt")

package com.welrafen.conversationalai.viewmodel

import com.welrafen.conversationalai.data.DrugSection
import com.welrafen.conversationalai.data.DrugTab
import com.welrafen.conversationalaicore.models.SmartPrompts
import kotlin.text.contains

/** Maximum number of prompts to surface per cell. */
private const val MAX_PROMPTS = 2

/** Category-name substring the Dosage cells are matched against. */
private const val CATEGORY_DOSING = "dosing"

/** Category-name substring the Adverse Events cell is matched against. */
private const val CATEGORY_ADVERSE_EVENTS = "adverse"

/**
 * Resolves a flat list of [SmartPrompts] plus the requesting cell's `(section, tab)` into a
 * per-cell prompt list (0–[MAX_PROMPTS] entries).
 *
 * Resolution algorithm:
 *  1. Pick the first category whose name contains the section's key (case-insensitive);
 *     if there is none, return empty.
 *  2. For Dosage cells, take a [MAX_PROMPTS]-sized window starting at the selected [tab]'s
 *     offset, falling back to the first [MAX_PROMPTS] prompts if that window is empty.
 *  3. For the Adverse Effects cell, take the first [MAX_PROMPTS] prompts.
 */
internal fun List<SmartPrompts>.resolveFor(
    section: DrugSection,
    tab: DrugTab,
): List<String> {
    val categoryKey = section.toCategoryKey()
    // The first match in list order wins. The match is a case-insensitive substring, so "Dosing
    // Info" matches "dosing".
    val category = firstOrNull { it.categoryName.contains(categoryKey, ignoreCase = true) }
        ?: return emptyList()
    // Any new DrugSection needs a branch here and in toCategoryKey.
    return when (section) {
        DrugSection.DOSAGE_AND_INDICATIONS -> {
            // Take a 2-prompt window starting at the selected tab's offset.
            // If the window slice is empty, fall back to .take(2) so the cell always populates
            // with whatever was returned.
            val windowStart = tab.ordinal * MAX_PROMPTS
            // Example with 3 prompts: tab ordinal 0 gets [0,1], ordinal 1 gets [2], and ordinal 2
            // falls back to [0,1]. Reordering DrugTab entries changes which prompts each tab
            // shows.
            category.prompts
                .drop(windowStart)
                .take(MAX_PROMPTS)
                .ifEmpty {
                    category.prompts.take(MAX_PROMPTS)
                }
        }
        // The Adverse Effects cell ignores tab.
        DrugSection.ADVERSE_EFFECTS -> category.prompts.take(MAX_PROMPTS)
    }
}

/** Maps a [DrugSection] to the substring used to match the API `category_name`. */
private fun DrugSection.toCategoryKey(): String = when (this) {
    DrugSection.DOSAGE_AND_INDICATIONS -> CATEGORY_DOSING
    DrugSection.ADVERSE_EFFECTS -> CATEGORY_ADVERSE_EVENTS
}
