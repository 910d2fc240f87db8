/*
 * Shows a yes/no alert about saving the recording for review and reports the answer as a single
 * Boolean through onDismiss. Yes passes true. No and a dismissal from outside the buttons, such as
 * a back press or a tap outside, both pass false, so the caller cannot tell declining apart from
 * dismissing.
 */
package wbmd.mobile.docscribe.ui.scribe.recording.recording.dialogs

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.theme.ScribeTheme

@Composable
fun SaveDialog(
    onDismiss: (result: Boolean) -> Unit,
) {

    // The large theme shape is used both as the dialog shape and as a clip on the modifier, so the
    // background is clipped to the same corners.
    AlertDialog(
        onDismissRequest = remember(onDismiss) { { onDismiss(false) } },
        confirmButton = {
            Button(
                onClick = remember(onDismiss) { { onDismiss(true) } },
                modifier = Modifier
                    .wrapContentSize()
                    .padding(vertical = 6.dp),
                colors = ButtonDefaults.textButtonColors(containerColor = Color.Transparent)
            ) {
                // Confirming is the only path that reports true.
                Text(text = stringResource(id = R.string.txt_yes))
            }
        },
        dismissButton = {
            Button(
                onClick = remember(onDismiss) { { onDismiss(false) } },
                modifier = Modifier
                    .wrapContentSize()
                    .padding(vertical = 6.dp),
                colors = ButtonDefaults.textButtonColors(containerColor = Color.Transparent)
            ) {
                // This reports the same false as onDismissRequest above.
                Text(text = stringResource(id = R.string.txt_no))
            }
        },
        title = {
            Text(text = stringResource(id = R.string.dialog_saving_review))
        },
        text = {
            Column {
                // The two message strings are stacked vertically as separate Text lines.
                Text(text = stringResource(id = R.string.dialog_saving_review_message_1))
                Text(text = stringResource(id = R.string.dialog_saving_review_message_2))
            }
        },
        shape = Theme.shapes.large,
        backgroundColor = Theme.colors.background,
        modifier = Modifier.clip(Theme.shapes.large)
    )
}

@PhonePreview
@Composable
private fun SaveDialogPreview() {
    ScribeTheme {
        // A no-op callback is enough here because the preview only draws the dialog.
        SaveDialog(onDismiss = {})
    }
}
