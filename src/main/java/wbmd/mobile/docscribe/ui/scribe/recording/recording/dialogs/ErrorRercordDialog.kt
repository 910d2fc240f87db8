/*
 * Shows a dialog whose two actions are stacked vertically and aligned to the end edge, reporting
 * the outcome through one Boolean callback. The upper button and any dismiss request report false;
 * only the lower button reports true. Only the background is themed, and the shape stays the
 * dialog's default.
 */
package wbmd.mobile.docscribe.ui.scribe.recording.recording.dialogs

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
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.theme.ScribeTheme

@Composable
fun ErrorRecordDialog(onDismiss: (Boolean) -> Unit) {
    val surfaceColor = Theme.colors.background
    // The buttons slot replaces the default confirm and dismiss layout, so this Column alone
    // decides button order and placement.
    AlertDialog(
        onDismissRequest = { onDismiss(false) },
        buttons = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End
            ) {
                // Reports false, the same value a dismiss request sends, so the caller cannot tell
                // the two apart.
                Button(
                    onClick = { onDismiss(false) },
                    modifier = Modifier,
                    colors = ButtonDefaults.textButtonColors(containerColor = Color.Transparent)
                ) {
                }
                // The only path that reports true.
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
        text = {
        },
        title = {},
        backgroundColor = surfaceColor
    )
}

@PhonePreview
@Composable
private fun ErrorRecordDialogPreview() {
    ScribeTheme {

    }
}
