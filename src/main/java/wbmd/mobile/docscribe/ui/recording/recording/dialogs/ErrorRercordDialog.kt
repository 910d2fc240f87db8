/*
 * Shows a Material alert dialog on the theme's background colour with two transparent buttons
 * stacked at the end of a full-width column. Both buttons and the dialog's dismiss request report
 * the choice through the single onDismiss callback, leaving the caller to close the dialog and act
 * on it. A themed phone preview follows.
 */
package wbmd.mobile.docscribe.ui.recording.recording.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import wbmd.mobile.docscribe.theme.Theme
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.utils.PhonePreview

/**
 * Asks whether to re-record; [onDismiss] receives true to re-record, false otherwise.
 */
@Composable
fun ErrorRecordDialog(
    onDismiss: (Boolean) -> Unit,
) {
    // A back press or outside tap triggers onDismissRequest, which reports false, so the caller
    // treats dismissal the same as declining to re-record.
    AlertDialog(
        backgroundColor = Theme.colors.background,
        onDismissRequest = {
            onDismiss(false)
        },
        confirmButton = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End
            ) {
                // The first button reports false, matching dismissal.
                Button(
                    onClick = {
                        onDismiss(false)
                    },
                    modifier = Modifier,
                    colors = ButtonDefaults.textButtonColors(containerColor = Color.Transparent)
                ) {
                }
                // Only this second button passes true, the one path that asks the caller to
                // re-record.
                Button(
                    onClick = {
                        onDismiss(true)
                    },
                    modifier = Modifier,
                    colors = ButtonDefaults.textButtonColors(containerColor = Color.Transparent)
                ) {
                }
            }
        },
        dismissButton = {
        },
        title = {
        },
    )
}

@PhonePreview
@Composable
private fun ErrorRecordDialogPreview() {
    // Wrapped in ScribeTheme so the preview renders with the app theme.
    ScribeTheme {
        // The empty lambda ignores the Boolean, so taps and dismissal do nothing in the preview.
        ErrorRecordDialog({})
    }
}
