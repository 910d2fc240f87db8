/*
 * Groups the colours a dropdown draws with, split by focused and unfocused state, plus a border
 * colour kept apart for the single-item case.
 */
package com.welrafen.uicomponents.components.dropdown

import androidx.compose.ui.graphics.Color

data class DropdownColors(
    val focusedHeaderLabelColor: Color,
    val unFocusedHeaderLabelColor: Color,
    val selectedTextColor: Color,
    val dropdownViewBackgroundColor: Color,
    val borderColorWhenFocused: Color,
    val borderColorWhenUnFocused: Color,
    val borderColorWhenSingleItemInList: Color,
    val iconTintColorWhenFocused: Color,
    val iconTintColorWhenUnFocused: Color
)
