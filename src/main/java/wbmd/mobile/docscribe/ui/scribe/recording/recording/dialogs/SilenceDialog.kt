/*
 * Shows a modal alert about silence and plays a notification sound while it is on screen. The
 * result goes back through one boolean callback. The sound-pool manager is injected, and a
 * Unit-keyed effect plays the sound once on entry. The effect's dispose step runs when the dialog
 * leaves composition.
 */
package wbmd.mobile.docscribe.ui.scribe.recording.recording.dialogs

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.koin.compose.koinInject
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.managers.ScribeSoundPoolManager
import wbmd.mobile.docscribe.theme.ScribeTheme

/**
 * The dialog keeps no shown or hidden state of its own, so it stays visible until the caller stops
 * composing it in response to onDismiss.
 */
@Composable
fun SilenceDialog(
    onDismiss: (Boolean) -> Unit,
) {
    // The manager is resolved from Koin during composition, so a ScribeSoundPoolManager binding
    // must be available for this to compose.
    val scribeSoundPoolManager = koinInject<ScribeSoundPoolManager>()

    // Play notification sound when dialog appears
    DisposableEffect(Unit) {
        scribeSoundPoolManager.playNotificationSound()

        onDispose {
            // Runs when the dialog leaves composition for any reason, whether OK, Cancel or an
            // outside dismissal, so stopping is tied to the dialog's removal rather than to a
            // button.
            scribeSoundPoolManager.emergencyStop()
        }
    }

    // Tapping outside or pressing back reports false, the same as Cancel; only OK reports true.
    AlertDialog(
        onDismissRequest = { onDismiss(false) },
        confirmButton = {
            Button(
                onClick = {
                    onDismiss(true)
                },
                modifier = Modifier
                    .wrapContentSize()
                    .padding(
                        top = 6.dp,
                        bottom = 6.dp
                    ),
                colors = ButtonDefaults.textButtonColors(
                    containerColor = Color.Transparent
                )
            ) {
                Text(
                    text = stringResource(android.R.string.ok)
                )
            }
        },
        dismissButton = {
            Button(
                onClick = {
                    onDismiss(false)
                },
                modifier = Modifier
                    .wrapContentSize()
                    .padding(
                        top = 6.dp,
                        bottom = 6.dp
                    ),
                colors = ButtonDefaults.textButtonColors(
                    containerColor = Color.Transparent
                )
            ) {
                Text(
                    text = stringResource(android.R.string.cancel)
                )
            }
        },
        title = {
            Text(
                text = stringResource(R.string.alert_silence_title),
            )
        },
        text = {
            Text(
                text = stringResource(R.string.alert_silence_message)
            )
        },
        shape = Theme.shapes.large,
        backgroundColor = Theme.colors.background,
        modifier = Modifier
            .clip(
                Theme.shapes.large
            )
    )
}

@PhonePreview
@Composable
private fun SilenceDialogPreview() {
    // ScribeTheme wraps the preview so the Theme.shapes and Theme.colors lookups inside the dialog
    // resolve.
    ScribeTheme {
        SilenceDialog(
            onDismiss = {}
        )
    }
}
