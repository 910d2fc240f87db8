/*
 * Shows a confirmation dialog for clearing the current diagnostic input and reports the choice
 * through one Boolean callback. Clear passes true, while Cancel or dismissing by tapping outside
 * or pressing back passes false, so callers branch on a single value. A phone preview draws the
 * dialog inside the app theme.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxHome.dialogs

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

import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.theme.ScribeTheme

/**
 * The dialog keeps no visibility state of its own, so it stays on screen for as long as the caller
 * keeps composing it; firing the callback does not remove it.
 */
@Composable
fun DxClearDiagnosticInput(onDismiss: (Boolean) -> Unit) {
    // Both buttons use the same transparent text-button colors and 6dp vertical padding, so
    // neither stands out as the primary action.
    AlertDialog(
        onDismissRequest = { onDismiss(false) },
        confirmButton = {
            Button(
                onClick = { onDismiss(true) },
                modifier = Modifier
                    .wrapContentSize()
                    .padding(top = 6.dp, bottom = 6.dp),
                colors = ButtonDefaults.textButtonColors(containerColor = Color.Transparent)
            ) {
                Text(text = "Clear")
            }
        },
        dismissButton = {
            Button(
                onClick = { onDismiss(false) },
                modifier = Modifier
                    .wrapContentSize()
                    .padding(top = 6.dp, bottom = 6.dp),
                colors = ButtonDefaults.textButtonColors(containerColor = Color.Transparent)
            ) {
                Text(text = "Cancel")
            }
        },
        title = { Text(text = "Clear Diagnostic Input") },
        text = { Text(text = "Are you sure you want to clear current diagnostic input?") },
        shape = Theme.shapes.large,
        backgroundColor = Theme.colors.background
    )
}

@PhonePreview
@Composable
private fun DeleteVisitDialogPreview() {
    ScribeTheme {
        // The empty lambda ignores the result, so the preview only draws the dialog.
        DxClearDiagnosticInput { }
    }
}
