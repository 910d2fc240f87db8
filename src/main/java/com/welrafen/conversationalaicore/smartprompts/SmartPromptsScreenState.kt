/*
 * Immutable snapshot of the smart prompts screen: loading flag, loaded categories and optional
 * error text, starting idle and empty with no error.
 */
package com.welrafen.conversationalaicore.smartprompts

import com.welrafen.conversationalaicore.models.SmartPrompts

data class SmartPromptsScreenState(
    val isLoading: Boolean,
    val smartPrompts: List<SmartPrompts>,
    val error: String? = null
) {
    companion object {
        val initialState = SmartPromptsScreenState(
            isLoading = false,
            smartPrompts = emptyList()
        )
    }
}
