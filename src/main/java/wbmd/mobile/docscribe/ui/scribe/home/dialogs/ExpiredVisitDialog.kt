/*
 * Shows a modal alert that a transcript or generated summary has expired, with a title, a message
 * and one OK button that dismisses it. The caller supplies the alert, the summary flag and the
 * dismiss callback, so whether the dialog stays on screen is decided outside it. getTexts
 * separately builds a title and message pair from string resources, filling in the expiry duration
 * from remote config. A preview renders the dialog inside the app theme.
 */
package wbmd.mobile.docscribe.ui.scribe.home.dialogs

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.koin.compose.koinInject
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.config.ScribeRemoteConfigManager
import wbmd.mobile.docscribe.extensions.toUIText
import wbmd.mobile.docscribe.model.Alert
import wbmd.mobile.docscribe.theme.ScribeTheme

@Composable
fun ExpiredTranscriptDialog(
    alert: Alert,
    isGeneratedSummary: Boolean,
    expiredSummary: String,
    onDismiss: () -> Unit
) {
    // Both branches build the message in the same way, from the alert and expiredSummary. Only the
    // word used in the title differs: for example, isGeneratedSummary true gives "This summary has
    // expired".
    val (type, message) = when (isGeneratedSummary) {
        true -> "summary" to alert.toUIText(expiredSummary).asString()
        else -> "transcript" to alert.toUIText(expiredSummary).asString()
    }
    // Tapping outside the dialog and pressing OK both only call onDismiss. The dialog holds no
    // visibility state of its own, so the caller must stop composing it to hide it.
    AlertDialog(
        onDismissRequest = {
            onDismiss()
        },
        confirmButton = {
            Button(
                modifier = Modifier
                    .wrapContentSize()
                    .padding(top = 6.dp, bottom = 6.dp),
                colors = ButtonDefaults.textButtonColors(
                    containerColor = Color.Transparent,
                ),
                onClick = {
                    onDismiss()
                },
            ) {
                Text(text = "OK")
            }
        },
        title = {
            Text(
                text = "This $type has expired",
                style = TextStyle(
                    color = Theme.colors.secondary,
                    fontSize = 24.sp,
                    fontWeight = FontWeight(400),
                    lineHeight = 32.sp,
                ),
            )
        },
        text = {
            Text(
                text = message,
                style = TextStyle(
                    color = Theme.colors.secondary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(400),
                    letterSpacing = 0.25.sp,
                    lineHeight = 20.sp,
                ),
            )
        },
        shape = Theme.shapes.large,
        backgroundColor = Theme.colors.background,
    )
}

/**
 * It is a composable because stringResource and koinInject only work during composition. The
 * transcript strings are the defaults, and both are overwritten with the summary strings when
 * isTypeSummary is true.
 */
@Composable
fun getTexts(isTypeSummary: Boolean): Pair<String, String> {
    // The config manager is resolved from the Koin container for each composition that calls this.
    val scribeRemoteConfigManager: ScribeRemoteConfigManager =
        koinInject()
    var title = stringResource(R.string.docs_transcript_expired)
    var message = stringResource(
        R.string.docs_visit_auto_del,
        scribeRemoteConfigManager.getExpiryDuration()
    )
    if (isTypeSummary) {
        title = stringResource(R.string.docs_summary_expired)
        message = stringResource(
            R.string.docs_summary_auto_del,
            scribeRemoteConfigManager.getExpiryDuration()
        )
    }
    return Pair(title, message)
}

@Preview(showSystemUi = true)
@Composable
fun ExpiredSummaryDialogPreview() {
    // ScribeTheme supplies the Theme colors and shapes the dialog reads. Because
    // isGeneratedSummary is false, the preview title says transcript even though the alert passed
    // is ExpiredSummary.
    ScribeTheme {
        ExpiredTranscriptDialog(
            alert = Alert.Home.ExpiredSummary,
            isGeneratedSummary = false,
            expiredSummary = "",
            onDismiss = {},
        )
    }
}
