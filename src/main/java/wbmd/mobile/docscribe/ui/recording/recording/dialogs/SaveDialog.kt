/*
 * Shows a modal prompt asking whether to save an unsaved conversation before leaving, and passes
 * the answer to the caller through one Boolean callback. The dialog keeps no visibility state of
 * its own, so it stays on screen until the caller stops composing it.
 */
package wbmd.mobile.docscribe.ui.recording.recording.dialogs

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import wbmd.mobile.docscribe.theme.Theme
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.utils.PhonePreview

/**
 * onDismiss gets true only from SAVE. DELETE, a back press and a tap outside all pass false, so
 * the caller cannot tell them apart.
 */
@Composable
fun SaveDialog(
    onDismiss: (Boolean) -> Unit,
) {
    // This dialog comes from Material 2, which is why it takes backgroundColor. The same large
    // shape is set both as shape and as a clip on the modifier.
    AlertDialog(
        onDismissRequest = {
            onDismiss(false)
        },
        confirmButton = {
            Button(
                modifier = Modifier
                    .wrapContentSize()
                    .padding(top = 6.dp, bottom = 6.dp),
                onClick = {
                    onDismiss(true)
                },
                colors = ButtonDefaults.textButtonColors(containerColor = Color.Transparent)
            ) {
                // Both buttons are Material 3 buttons with text-button colors and a transparent
                // container, so each action shows as flat text.
                Text(text = "SAVE", style = Theme.typography.button)
            }
        },
        modifier = Modifier
            .clip(Theme.shapes.large),
        dismissButton = {
            Button(
                modifier = Modifier
                    .wrapContentSize()
                    .padding(top = 6.dp, bottom = 6.dp),
                onClick = {
                    onDismiss(false)
                },
                colors = ButtonDefaults.textButtonColors(containerColor = Color.Transparent)
            ) {
                Text(text = "DELETE", style = Theme.typography.button)
            }
        },
        title = {
            Text(
                text = "This conversation was not saved",
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth()
            )
        },
        text = {
            Text(
                text = "Do you want to save before leaving?",
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth()
            )
        },
        shape = Theme.shapes.large,
        backgroundColor = Theme.colors.background,
    )
}

@PhonePreview
@Composable
private fun SaveDialogPreview() {
    ScribeTheme {
        // The callback is empty, so tapping either button in the preview does nothing.
        SaveDialog(onDismiss = {})
    }
}
