/*
 * Holds an input field's placeholder, query and focus, and derives interaction mode.
 */
package com.welrafen.conversationalai.ui.screen

data class InputFieldUiState(
    val placeholderText: String = "",
    val query: String = "",
    val isFocused: Boolean = false,
) {
    val isInteractionMode: Boolean
        get() = query.isNotEmpty() || isFocused
}
