/*
 * Asks the user to confirm cancelling a recording in a stateless alert dialog with three separate
 * callbacks. The caller decides when the dialog is shown and must hide it from inside those
 * callbacks.
 */
package wbmd.mobile.docscribe.ui.commons

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import wbmd.mobile.composetoolkit.theme.Theme

/**
 * Tapping outside the dialog or pressing back calls onDismiss, not onCancelClick, so a caller that
 * wants these to match must pass the same action to both.
 */
@Composable
fun CancelDialog(
    onDismiss: () -> Unit,
    onOkClick: () -> Unit,
    onCancelClick: () -> Unit,
) {
    // This is the Material 2 AlertDialog, which takes shape and backgroundColor, while its buttons
    // come from Material 3.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(
                onClick = { onOkClick() },
                modifier = Modifier
                    .wrapContentSize()
                    .padding(top = 6.dp, bottom = 6.dp),
                colors = ButtonDefaults.textButtonColors(containerColor = Color.Transparent),
            ) {
                // Transparent text-button colors make this filled Button look like a flat text
                // action.
                Text(
                    text = "Ok",
                )
            }
        },
        dismissButton = {
            Button(
                onClick = {
                    onCancelClick()
                },
                modifier = Modifier
                    .wrapContentSize()
                    .padding(top = 6.dp, bottom = 6.dp),
                colors = ButtonDefaults.textButtonColors(containerColor = Color.Transparent),
            ) {
                // Cancel only reports through onCancelClick, and the dialog closes only when the
                // caller stops composing it.
                Text(
                    text = "Cancel",
                )
            }
        },
        title = {
            Text(text = "Cancel Recording?")
        },
        text = {
            Text(text = "Unsaved changes will be lost.")
        },
        shape = Theme.shapes.large,
        backgroundColor = Theme.colors.background,
    )
}
