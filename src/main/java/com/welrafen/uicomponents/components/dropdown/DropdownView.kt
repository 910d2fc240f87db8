/*
 * Shows a read-only text field with the name of the first option whose isSelected is true,
 * anchored to a menu that lists every option. The menu opens only when there are at least two
 * options. The field reports its measured width through a layout callback, so the open menu is at
 * least as wide as the field. Choosing an item closes the menu and passes the caller a selected
 * copy of that model plus its index. Selection is never stored here: the caller must update
 * options for the field text to change.
 */
package com.welrafen.uicomponents.components.dropdown

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.welrafen.uicomponents.models.dropdown.DropdownModel

/**
 * The caller owns the options list; this composable keeps only menu state and field width, both
 * remembered without a key, so they persist across recompositions.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DropdownView(
    modifier: Modifier = Modifier,
    label: String,
    options: List<DropdownModel>,
    borderWidth: Dp = 1.dp,
    shape: Shape = CircleShape.copy(all = CornerSize(4.dp)),
    fieldColors: DropdownColors = dropdownColors(),
    dropdownItemView: @Composable (DropdownModel) -> Unit,
    onDropDownItemSelected: (DropdownModel, Int) -> Unit
) {
    Box(modifier = modifier) {
        var expanded by remember { mutableStateOf(false) }
        // The field width starts at 0.dp, so the menu has no minimum width until the field's first
        // layout callback has run.
        var textFieldWidth by remember { mutableStateOf(0.dp) }

        // The isEnabled argument is ignored and the state simply toggles, but an empty or one-item
        // list forces false. For example, three options while closed gives true; one option always
        // stays false.
        androidx.compose.material3.ExposedDropdownMenuBox(
            expanded = expanded,
            onExpandedChange = { isEnabled ->
                val isSingleItem = options.size == 1
                // Only allow expansion if there are multiple options
                expanded = if (options.isEmpty() || isSingleItem) false else !expanded
            },
            modifier = Modifier.fillMaxWidth()
        ) {
            // Density is captured here because the layout callback gives the width in pixels, and
            // it is converted to dp before being stored.
            val density = LocalDensity.current

            // Specific text field for the dropdown
            val selectedOption = options.firstOrNull { it.isSelected  }

            // Modifier.menuAnchor ties the menu position to this field. isSingleItemInList uses <=
            // 1, so an empty list also gets the single-item border, while the arrow is hidden for
            // both zero and one option.
            DropDownTextField(
                modifier = Modifier.menuAnchor(),
                selectedOption = selectedOption,
                label = label,
                isExpanded = expanded,
                fieldColors = fieldColors,
                borderWidth = borderWidth,
                shape = shape,
                isSingleItemInList = options.size <= 1,
                // Only show trailing icon if there are multiple items
                showTrailingIcon = options.isNotEmpty() && options.size != 1,
                layoutCoordinates = { coordinates: LayoutCoordinates ->
                    // Track the text field width so the menu can match it
                    textFieldWidth = with(density) { coordinates.size.width.toDp() }
                },
            )

            // Drop down components when expanded
            DropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false },
                modifier = Modifier
                    .widthIn(min = textFieldWidth)
                    .heightIn(max = 240.dp)
            ) {
                // The index is the item's position in options as passed. Only the copy handed to
                // the callback has isSelected set to true; the list entry itself is left as it
                // was.
                options.forEachIndexed { index, dropdownModel ->
                    DropdownMenuItem(
                        text = { dropdownItemView(dropdownModel) },
                        onClick = {
                            expanded = false
                            onDropDownItemSelected(dropdownModel.copy(isSelected = true), index)
                        }
                    )
                }
            }
        }
    }
}

/**
 * Builds the modifier chain in this order: the caller's anchor modifier, full width, a border and
 * then the position callback, so the reported width is that of the full-width, bordered field.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun DropDownTextField(
    selectedOption: DropdownModel?,
    label: String,
    isExpanded: Boolean,
    fieldColors: DropdownColors,
    borderWidth: Dp,
    shape: Shape,
    isSingleItemInList: Boolean,
    showTrailingIcon: Boolean = true,
    modifier: Modifier = Modifier,
    layoutCoordinates: (LayoutCoordinates) -> Unit
) {
    // With no selected option the field text is empty. The label colors just below follow
    // isExpanded rather than focus, so the label changes color with the menu state.
    val selectedName = selectedOption?.name.orEmpty()

    // Text field colors with transparent indicators
    val textFieldColors = androidx.compose.material3.ExposedDropdownMenuDefaults.textFieldColors(
        focusedTextColor = fieldColors.selectedTextColor,
        unfocusedTextColor = fieldColors.selectedTextColor,
        focusedContainerColor = fieldColors.dropdownViewBackgroundColor,
        unfocusedContainerColor = fieldColors.dropdownViewBackgroundColor,
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
        focusedLabelColor = if (isExpanded) fieldColors.focusedHeaderLabelColor else fieldColors.unFocusedHeaderLabelColor,
        unfocusedLabelColor = if (isExpanded) fieldColors.focusedHeaderLabelColor else fieldColors.unFocusedHeaderLabelColor
    )

    // Custom modifier for the border.
    val borderModifier = modifier
        .fillMaxWidth()
        .let { mod ->
            when {
                // The single-item case is checked first, so one option always gets its own border
                // color. Because expansion is blocked for such lists, the focused color only
                // appears for two or more options.
                isSingleItemInList -> mod.border(borderWidth, fieldColors.borderColorWhenSingleItemInList, shape)
                isExpanded -> mod.border(borderWidth, fieldColors.borderColorWhenFocused, shape)
                else -> mod.border(borderWidth, fieldColors.borderColorWhenUnFocused, shape)
            }
        }
        .onGloballyPositioned(layoutCoordinates)

    // readOnly together with an onValueChange that ignores its input keeps the text fixed to
    // selectedName; taps on the field are handled by the surrounding menu box.
    TextField(
        value = selectedName,
        onValueChange = { /* Value is read-only */ },
        modifier = borderModifier,
        readOnly = true,
        label = {
            Text(text = label)
        },
        trailingIcon = {
            if (showTrailingIcon) {
                DropdownTrailingIcon(
                    expanded = isExpanded,
                    fieldColors = fieldColors
                )
            }
        },
        colors = textFieldColors
    )
}

/**
 * Shows an up arrow and the focused tint while expanded, and a down arrow and the unfocused tint
 * otherwise. onIconClick defaults to doing nothing, and the text field passes no handler.
 */
@Composable
private fun DropdownTrailingIcon(
    expanded: Boolean,
    fieldColors: DropdownColors,
    onIconClick: () -> Unit = {}
) {
    IconButton(onClick = onIconClick) {
        Icon(
            imageVector = if (expanded) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
            contentDescription = "Trailing icon for exposed dropdown menu",
            tint = if (expanded) fieldColors.iconTintColorWhenFocused else fieldColors.iconTintColorWhenUnFocused
        )
    }
}

/**
 * Reads the current MaterialTheme, so it can only be called from composition. It passes nine
 * colors by position: primary, then onSurface, some at 70% alpha, and surface. Their meaning is
 * therefore set by the parameter order of DropdownColors.
 */
@Composable
fun dropdownColors(): DropdownColors =
    DropdownColors(
        MaterialTheme.colorScheme.primary,
        MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
        MaterialTheme.colorScheme.onSurface,
        MaterialTheme.colorScheme.surface,
        MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
        MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
        MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
        MaterialTheme.colorScheme.onSurface,
        MaterialTheme.colorScheme.onSurface
    )
