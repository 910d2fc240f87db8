/*
 * Shows a consent dialog that must be answered before recording starts, with body text that
 * differs for test visits. The caller receives the answer through one callback: true only from the
 * confirm button, and false from the dismiss button or when the dialog is dismissed in any other
 * way. The dialog keeps no state of its own, so the caller decides when to show it and must stop
 * composing it once the callback fires.
 */
package wbmd.mobile.docscribe.ui.scribe.home.dialogs

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.theme.ScribeTheme

@Composable
fun StartRecordingConsentDialog(
    isTestVisit: Boolean,
    onDismiss: (Boolean) -> Unit
) {
    // The body text is picked from isTestVisit on each recomposition; true selects the test-visit
    // wording, and false selects the standard consent wording.
    val description = if (isTestVisit) stringResource(R.string.docs_start_recording_consent_test_description) else
        stringResource(R.string.docs_start_recording_consent_description)

    // This AlertDialog comes from the older material package while its buttons come from
    // material3; its shape and background colour come from the toolkit Theme.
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
                // Both buttons use textButtonColors with a transparent container, so they look
                // like text buttons, and each has 6dp of padding above and below.
                Text(
                    stringResource(R.string.docs_start_recording_consent_confirm),
                    textAlign = TextAlign.Center
                )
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
                Text(
                    stringResource(R.string.docs_start_recording_consent_dismiss),
                    textAlign = TextAlign.Center
                )
            }
        },
        title = {
            Text(stringResource(R.string.docs_start_recording_consent_title))
        },
        text = {
            Text(
                text = description,
                style = TextStyle(
                    color = Theme.colors.secondary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    letterSpacing = 0.25.sp,
                    lineHeight = 20.sp
                )
            )
        },
        shape = Theme.shapes.large,
        backgroundColor = Theme.colors.background
    )
}

/**
 * Shows the standard, non-test wording inside ScribeTheme, with a no-op callback so pressing the
 * buttons does nothing.
 */
@PhonePreview
@Composable
private fun StartRecordingConsentDialogPreview() {
    ScribeTheme {
        StartRecordingConsentDialog(
            isTestVisit = false,
            onDismiss = {}
        )
    }
}
