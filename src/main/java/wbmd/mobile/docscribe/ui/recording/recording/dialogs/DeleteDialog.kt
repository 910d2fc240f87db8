/*
 * Shows a yes/no confirmation asking whether to delete, and reports the answer through one
 * callback rather than holding any visibility state of its own. Only the yes button passes true;
 * the no button and dismissing by tapping outside or pressing back both pass false, so the caller
 * must hide the dialog on either value.
 */
package wbmd.mobile.docscribe.ui.recording.recording.dialogs

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.theme.Theme
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.utils.PhonePreview

@Composable
fun DeleteDialog(onDismiss: (Boolean) -> Unit) {
    // The dialog comes from the Material 2 package while the buttons and text are Material 3, so
    // shape and background are set explicitly from Theme.
    AlertDialog(
        onDismissRequest = { onDismiss(false) },
        shape = Theme.shapes.large,
        backgroundColor = Theme.colors.background,
        confirmButton = {
            Button(
                onClick = { onDismiss(true) },
                Modifier
                    .wrapContentSize()
                    .padding(top = 16.dp, bottom = 16.dp),
                colors = ButtonDefaults.textButtonColors(Color.Transparent)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {

                    // The label is uppercased at runtime, so the string resource can be stored in
                    // any case.
                    Text(
                        text = stringResource(id = R.string.yes_label)
                            .uppercase(),
                    )
                }
            }
        },
        dismissButton = {
            Button(
                onClick = { onDismiss(false) },
                Modifier
                    .wrapContentSize()
                    .padding(top = 16.dp, bottom = 16.dp),
                colors = ButtonDefaults.textButtonColors(Color.Transparent)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {

                    Text(
                        text = stringResource(id = R.string.no_label)
                            .uppercase(),
                    )
                }
            }
        },
        title = {
            Text(
                text = stringResource(id = R.string.delete_question_label),
                style = Theme.typography.bodyLarge
            )
        }
    )
}


@PhonePreview
@Composable
private fun DeleteDialogPreview() {

    ScribeTheme {

        // The empty callback means taps in the preview change nothing.
        DeleteDialog {

        }
    }
}
