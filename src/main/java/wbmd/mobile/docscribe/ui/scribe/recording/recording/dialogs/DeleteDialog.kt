/*
 * Shows a two-button confirmation dialog and reports the choice through one Boolean callback: true
 * only from the confirm button, false from the dismiss button or from a dismiss request such as a
 * back press or an outside tap. Shape and background are read from Theme, so the dialog follows
 * the surrounding theme.
 */
package wbmd.mobile.docscribe.ui.scribe.recording.recording.dialogs

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.theme.ScribeTheme

/**
 * No visibility state is kept here; the dialog shows for as long as the caller keeps composing it,
 * so the caller must stop composing it when the callback fires.
 */
@Composable
fun DeleteDialog(onDismiss: (Boolean) -> Unit) {
    val shape = Theme.shapes.large
    val surfaceColor = Theme.colors.background
    // This is the Material 2 dialog, which is why the colour is passed as backgroundColor even
    // though the buttons come from Material 3.
    AlertDialog(
        onDismissRequest = { onDismiss(false) },
        confirmButton = {
            Button(
                onClick = {
                    onDismiss(true)
                },
                modifier = Modifier
                    .wrapContentSize()
                    .padding(top = 16.dp, bottom = 16.dp),
                colors = ButtonDefaults.textButtonColors(containerColor = Color.Transparent)
            ) {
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
            }
        },
        title = {
        },
        shape = shape,
        backgroundColor = surfaceColor
    )
}

@PhonePreview
@Composable
private fun DeleteDialogPreview() {
    ScribeTheme {

    }
}
