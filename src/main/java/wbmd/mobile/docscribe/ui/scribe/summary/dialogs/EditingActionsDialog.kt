/*
 * Shows a confirmation alert for a summary menu action and reports the choice through one
 * callback. The title, body and button labels are resource ids picked from the action, mostly by
 * `isSave()`. The confirm-slot button calls `onDismiss(true)`. The dismiss-slot button, back press
 * and outside taps all call `onDismiss(false)`.
 */
package wbmd.mobile.docscribe.ui.scribe.summary.dialogs

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.ui.scribe.summary.SummaryMenuAction

@Composable
fun EditingActionDialog(
    menuAction: SummaryMenuAction,
    onDismiss: (doneEditing: Boolean) -> Unit
) {
    // This resource labels the dismiss-slot button, not the confirm one: "keep editing" when
    // `isSave()` is true, otherwise "no".
    val confirmText = if (menuAction.isSave()) {
        R.string.docs_keep_editing
    } else {
        R.string.docs_no
    }
    // This resource labels the confirm-slot button, whose callback passes true.
    val dismissText = if (menuAction.isSave()) {
        R.string.docs_save
    } else {
        R.string.docs_yes
    }
    // Only `CANCEL` and `CLOSE` have their own titles. Every other action falls to the save-empty
    // title, including `EDIT` as used in the preview.
    val titleText = when (menuAction) {
        SummaryMenuAction.CANCEL -> {
            R.string.docs_cancel_editing
        }
        SummaryMenuAction.CLOSE -> {
            R.string.docs_close_editing
        }
        else -> {
            R.string.docs_save_editing_empty
        }
    }
    // The body follows `isSave()` alone, so it can differ in kind from the title chosen above.
    val bodyText = if (menuAction.isSave()) {
        R.string.docs_save_editing_empty_section
    } else {
        R.string.docs_editing_body
    }
    // A request to dismiss reports false, the same as the dismiss-slot button, so the caller
    // cannot tell the two apart.
    AlertDialog(
        onDismissRequest = {
            onDismiss(false)
        },
        confirmButton = {
            Button(onClick = {
                onDismiss(true)
            },
                modifier = Modifier
                    .wrapContentSize()
                    .padding(top = 16.dp, bottom = 16.dp),
                colors = ButtonDefaults.textButtonColors(containerColor = Color.Transparent)
            ) {
                // The text is primary when `isSave()` is true and the error colour otherwise.
                Text(text = stringResource(dismissText),
                    color = if (menuAction.isSave()) Theme.colors.primary else Theme.colors.error)
            }
        },
        dismissButton = {
            Button(
                onClick = {
                    onDismiss(false)
                },
                modifier = Modifier
                    .wrapContentSize()
                    .padding(top = 16.dp, bottom = 16.dp),
                colors = ButtonDefaults.textButtonColors(containerColor = Color.Transparent)
            ) {
                // The text always uses the primary colour, whatever the action.
                Text(
                    text = stringResource(confirmText),
                    color = Theme.colors.primary,
                )
            }
        },
        title = {
            Text(
                text = stringResource(titleText),
                style = TextStyle(
                    color = Theme.colors.secondary,
                    fontWeight = FontWeight.Normal,
                    fontSize = 24.sp,
                    lineHeight = 32.sp,
                ),
            )
        },
        text = {
            Text(
                text = stringResource(
                    bodyText
                ),
                style = TextStyle(
                    color = Theme.colors.secondary,
                    fontWeight = FontWeight(400),
                    fontSize = 14.sp,
                    letterSpacing = 0.25.sp,
                    lineHeight = 20.sp,
                ))
        },
        shape = Theme.shapes.large,
        backgroundColor = Theme.colors.background
    )
}

@PhonePreview
@Composable
private fun EditingActionDialogPreview() {
    ScribeTheme() {
        // `EDIT` takes the else branch for the title, and the empty lambda ignores the result.
        EditingActionDialog(menuAction = SummaryMenuAction.EDIT) { }
    }

}
