/*
 * Shows a modal alert saying the patient's name is missing or invalid, with a title, body text and
 * one tappable note that closes it. The caller learns that the dialog closed only through
 * onDismiss. Colors and type come from Theme, so the dialog is meant to run inside ScribeTheme, as
 * the preview does.
 */
package wbmd.mobile.docscribe.ui.summary.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.theme.Theme
import wbmd.mobile.docscribe.utils.PhonePreview

/**
 * Both ways out, tapping outside the dialog or tapping the note, pass false to onDismiss; nothing
 * here passes true.
 */
@Composable
fun PatientNameValidationDialog(onDismiss: (isConfirmed: Boolean) -> Unit) {
    // This is the Material 2 AlertDialog, whose buttons slot takes any content, while the button
    // and texts inside it are Material 3.
    AlertDialog(
        onDismissRequest = { onDismiss(false) },
        buttons = {
            Column(modifier = Modifier
                .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End) {
                // The transparent container color makes this button look like plain note text, so
                // the whole note is the tap target that closes the dialog.
                Button(
                    onClick = {
                        onDismiss(false)
                    },
                    modifier = Modifier,
                    colors = ButtonDefaults.textButtonColors(Color.Transparent),
                    content = {
                        Text(
                            text = "Note: The patient's name is missing or invalid.",
                            modifier = Modifier.fillMaxWidth(),
                            style = Theme.typography.labelMedium,
                            color = Theme.colors.onBackground,
                        )
                    },
                )
            }
        },
        title = {
            Text(
                text = "Missing or Invalid Patient Name",
                style = Theme.typography.titleLarge,
                color = Theme.colors.onBackground,
            )
        },
        text = {
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(
                    text = "Please provide the missing or invalid patient name. To speed up the name correction page would be better to be using speech-to-text.",
                    style = Theme.typography.bodyMedium,
                    color = Theme.colors.onBackground,
                )

            }
        },
        backgroundColor = Theme.colors.background
    )
}

@PhonePreview
@Composable
private fun ErrorRecordDialogPreview() {
    ScribeTheme {
        // The empty callback means taps in the preview change nothing and the dialog stays shown.
        PatientNameValidationDialog(onDismiss = {})
    }
}
