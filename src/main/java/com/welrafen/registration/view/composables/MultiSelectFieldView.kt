/*
 * Shows a one-line summary of the chosen options and opens a checkbox dialog to edit them.
 * MultiSelectFieldView owns the dialog visibility and a draft selection. MultiSelectDialog and
 * CheckboxItemView hold no state: they draw the draft and pass each toggle up to the field, which
 * updates the draft under the rule that the key "0" cannot sit beside other keys. Each way of
 * closing the dialog hands the draft to the caller through onDismiss. The caller is expected to
 * feed the committed set back in as selectedOptions.
 */
package com.welrafen.registration.view.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.welrafen.registration.view.theme.RegistrationTheme
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.sso.shared.api.model.metadata.ValueItem

/**
 * Multi-select field with a clickable display/icon (taps open the dialog). Uses [MultiSelectDialog]
 * for selection. Draft set is committed via [onDismiss] when the dialog closes.
 *
 * @param label Title of the selection dialog.
 * @param options Available options to choose from.
 * @param selectedOptions Currently selected options.
 * @param enabled Whether interactions are enabled.
 * @param onDismiss Callback when the dialog closes with the draft selection being committed.
 */
@Composable
fun MultiSelectFieldView(
    label: String?,
    options: List<ValueItem>,
    selectedOptions: Set<ValueItem>,
    enabled: Boolean,
    onDismiss: (Set<ValueItem>) -> Unit
) {
    // Starts closed. The row's click opens it, and the dialog's onDismiss closes it again after
    // committing.
    val showDialog = remember { mutableStateOf(false) }

    // Local state to hold selections within the dialog before applying on dismiss
    val tempSelectedOptions = remember(options, selectedOptions) {
        // Because options and selectedOptions are remember keys, the draft resets to the caller's
        // set whenever either one changes, such as when the caller stores a committed result.
        mutableStateOf(selectedOptions.toSet())
    }

    // The summary reads the draft rather than selectedOptions, so it follows toggles while the
    // dialog is open. For example, {Option 1, Option 2} gives "Option 1, Option 2", and a null
    // value adds an empty entry.
    val labelString = tempSelectedOptions.value.joinToString(", ") { it.value.orEmpty() }

    // The whole row is the click target, and a disabled field only loses the click. The Icon has
    // no handler of its own and is reached through this row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = enabled) { showDialog.value = true }
            .padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            modifier = Modifier.weight(1f),
            text = labelString,
            fontSize = 18.sp,
            color = MaterialTheme.colorScheme.secondary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        // Clicking the icon also triggers the dialog
        Icon(
            imageVector = Icons.Default.ArrowDropDown,
            contentDescription = "",
            modifier = Modifier.padding(start = 8.dp),
            tint = MaterialTheme.colorScheme.secondary
        )
    }

    // Show the MultiSelectDialog when needed
    if (showDialog.value) {
        MultiSelectDialog(
            title = label,
            options = options,
            selectedOptions = tempSelectedOptions.value,
            onOptionToggle = { selectedOption ->
                // Update the local temp state
                val currentSelections = tempSelectedOptions.value
                tempSelectedOptions.value = if (currentSelections.contains(selectedOption)) {
                    // A selected option is simply removed, "0" included, so the draft can end up
                    // empty.
                    currentSelections - selectedOption
                } else {
                    // The option with key "0" clears all others; any other option drops it
                    val updatedSelections = if (selectedOption.key == "0") {
                        // For example, a draft of {1, 2} followed by a tap on "0" becomes {0}.
                        emptySet()
                    } else {
                        // For example, a draft of {0} followed by a tap on "1" becomes {1}, and a
                        // draft of {1} followed by a tap on "2" becomes {1, 2}.
                        currentSelections.filter { it.key != "0" }.toSet()
                    }
                    // Adding to a Set keeps each option at most once.
                    updatedSelections + selectedOption
                }
            },
            onDismiss = {
                // Pass the final selections to the caller
                onDismiss(tempSelectedOptions.value.toSet())
                showDialog.value = false
            }
        )
    }
}

/**
 * Draws the checkbox list for the given selection and holds no state. Toggles go to
 * onOptionToggle, and the close button and onDismissRequest both call the same onDismiss, so every
 * way of closing reaches the caller's commit step.
 */
@Composable
private fun MultiSelectDialog(
    title: String?,
    options: List<ValueItem>,
    selectedOptions: Set<ValueItem>,
    onOptionToggle: (ValueItem) -> Unit,
    onDismiss: () -> Unit
) {
    // The dialog calls onDismissRequest when the user presses back or taps outside it, which goes
    // through the same commit path as the close button.
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surface)
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = title.orEmpty(),
                    fontSize = 20.sp,
                    color = MaterialTheme.colorScheme.primary,
                    modifier = Modifier.weight(1f)
                )
                IconButton(onClick = onDismiss) {
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = "Close"
                    )
                }
            }

            // Only this inner list scrolls, so the title and close button stay in view when there
            // are many options.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                options.forEach { option ->
                    val optionText = option.value.orEmpty()
                    // The checked state depends on how ValueItem defines equality, since it comes
                    // from a contains check against the draft set.
                    val isChecked = selectedOptions.contains(option)
                    // The Boolean from the row is ignored, and every tap becomes a toggle of this
                    // option in the parent.
                    CheckboxItemView(
                        text = optionText,
                        isChecked = isChecked
                    ) { onOptionToggle(option) }
                }
            }
        }
    }
}

/**
 * A checkbox row where both the box and its label report a change. The box passes the value it
 * computes, and the label passes the negation of isChecked.
 */
@Composable
private fun CheckboxItemView(
    text: String,
    isChecked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Checkbox(
            checked = isChecked,
            onCheckedChange = { onCheckedChange(it) }
        )
        Text(
            text = text,
            fontSize = 18.sp,
            color = MaterialTheme.colorScheme.secondary,
            modifier = Modifier
                .weight(1f)
                .clickable { onCheckedChange(!isChecked) }
        )
    }
}

/**
 * Shows the field with Option 1 already in the summary. The callback is empty, so closing the
 * dialog commits nothing.
 */
@PhonePreview
@Composable
private fun MultiSelectFieldPreview() {
    RegistrationTheme {
        MultiSelectFieldView(
            label = "Title",
            options = listOf(
                ValueItem(key = "1", value = "Option 1"),
                ValueItem(key = "2", value = "Option 2")
            ),
            selectedOptions = setOf(ValueItem(key = "1", value = "Option 1")),
            enabled = true,
            onDismiss = {}
        )
    }
}

/**
 * Shows the dialog on its own with Option 1 checked. Toggles do nothing here because there is no
 * parent state.
 */
@PhonePreview
@Composable
private fun MultiSelectDialogPreview() {
    RegistrationTheme {
        MultiSelectDialog(
            title = "Title",
            options = listOf(
                ValueItem(key = "1", value = "Option 1"),
                ValueItem(key = "2", value = "Option 2")
            ),
            selectedOptions = setOf(ValueItem(key = "1", value = "Option 1")),
            onOptionToggle = {},
            onDismiss = {}
        )
    }
}

@PhonePreview
@Composable
private fun CheckboxItemPreview() {
    // Shows a single checked row with no callback effect.
    RegistrationTheme {
        CheckboxItemView(
            text = "Option",
            isChecked = true,
            onCheckedChange = {}
        )
    }
}
