package com.welrafen.uicomponents.models.dropdown

/**
 * Dropdown Model
 * @param id Optional, used to identify the DropdownModel after being edited
 * @param name to appear on the screen when selected
 * @param isSelected whether the item is selected
 */
data class DropdownModel(
    val id: String? = null,
    val name: String,
    val isSelected: Boolean,
)
