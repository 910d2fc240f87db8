/*
 * Shows a confirmation dialog before the patient's diagnostics are edited, and passes the user's
 * answer to the caller through one Boolean callback.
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
 * Reports true only when Yes is pressed; No, the back button or a tap outside the dialog all
 * report false. The dialog keeps no visibility state of its own, so the caller must stop composing
 * it once the callback fires.
 */
@Composable
fun DxOverrideDiagnosticDialog(
    onDismiss: (Boolean) -> Unit
) {
    // Material 2 AlertDialog holding Material 3 buttons, which get transparent text-button colours
    // so they look like plain text actions.
    AlertDialog(
        onDismissRequest = {
            onDismiss(false)
        },
        confirmButton = {
            Button(
                modifier = Modifier
                    .wrapContentSize()
                    .padding(top = 6.dp, bottom = 6.dp),
                onClick = { onDismiss(true) },
                colors = ButtonDefaults.textButtonColors(containerColor = Color.Transparent),
            ) {
                Text(text = "Yes")
            }
        },
        dismissButton = {
            Button(
                modifier = Modifier
                    .wrapContentSize()
                    .padding(top = 6.dp, bottom = 6.dp),
                onClick = { onDismiss(false) },
                colors = ButtonDefaults.textButtonColors(containerColor = Color.Transparent),
            ) {
                Text(text = "No")
            }
        },
        title = {
            Text(
                text = "Are you sure?",
                style = Theme.typography.titleMedium
            )
        },
        text = {
            Text(
                buildString {
                         // appendLine ends each sentence with a newline, so the message shows on
                         // two lines and ends with a trailing line break.
                         appendLine("Editing the patient's diagnostics changes the model you have already built.")
                         appendLine("Do you wish to proceed?")
                },
                style = Theme.typography.bodyLarge
            )
        },
        shape = Theme.shapes.large,
        backgroundColor = Theme.colors.background
    )
}

@PhonePreview
@Composable
private fun DxOverrideDiagnosticDialogPreview() = ScribeTheme {
    // The empty callback means the buttons do nothing in the preview.
    DxOverrideDiagnosticDialog {  }
}
