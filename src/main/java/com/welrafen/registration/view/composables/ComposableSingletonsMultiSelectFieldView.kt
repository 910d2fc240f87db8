/*
 * Holds fixed composable lambdas that render the multi-select field, its dialog, a close icon and
 * a column of checkbox items, each with hard-coded sample data and no-op callbacks. No state is
 * shared between them, and each can be invoked alone in any order.
 */
package com.welrafen.registration.view.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import wbmd.mobile.sso.shared.api.model.metadata.ValueItem

internal object ComposableSingletonsMultiSelectFieldView {
    internal val lambda1877028505: @Composable () -> Unit = {
        val options = (0 until 20).map {
                    ValueItem("Option_$it", it.toString())
                }
        val selectedOptions = emptySet<ValueItem>()
        MultiSelectFieldView("Select options", options, selectedOptions, true, {})
    }

    internal val lambda1257243032: @Composable () -> Unit = {
        Icon(Icons.Default.Close, "", tint = MaterialTheme.colorScheme.secondary)
    }

    internal val lambda1208582143: @Composable () -> Unit = {
        val options = listOf(
            ValueItem("Option1", "1"),
            ValueItem("Option2", "2"),
            ValueItem("Option3", "3")
        )
        val selectedOptions = emptySet<ValueItem>()

        MultiSelectDialog(
            "Select options",
            options,
            selectedOptions,
            { },
            { }
        )

    }

    internal val lambda60825206: @Composable () -> Unit = {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // These two items differ only in label and boolean flag, so both flag states appear
            // stacked in one top-aligned column.
            CheckboxItemView("Option 1", false, {})
            CheckboxItemView("Option 2", true, {})
        }
    }
}
