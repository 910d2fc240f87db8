package com.raltelor.android.conversationalai

/**
 * When [appendDrugName] is set and both the trimmed drug name and the trimmed prompt are non-empty,
 * returns the prompt as "<prompt> for <drug>?"; otherwise returns [promptText] unchanged.
 */
internal fun buildDrugSmartPromptQuery(
    promptText: String,
    drugName: String?,
    appendDrugName: Boolean,
): String {
    val trimmedDrug = drugName?.trim() ?: ""
    if (appendDrugName) {
        if (trimmedDrug.isEmpty()) return promptText
        // Trailing '?', spaces, tabs and newlines are stripped before the leading trim. For
        // example, "Dosage? " with " aspirin " gives "Dosage for aspirin?".
        val trimmedPrompt = promptText.trimEnd('?', ' ', '\t', '\n').trim()
        // A prompt made only of '?' or whitespace is returned exactly as given, without the drug
        // appended.
        if (trimmedPrompt.isEmpty()) return promptText
        return "$trimmedPrompt for $trimmedDrug?"
    }
    return promptText
}
