/*
 * Renders the start-visit controls: an optional error label, a full-width primary button that
 * starts a regular transcript and, when requested, a clickable text that starts a test transcript.
 * Both controls report through the single onTranscript callback, passing false for a regular visit
 * and true for a test visit. A NoInternet error swaps in a fixed message and disables the main
 * button, while any other error only shows its own message. The preview shows the test-link
 * variant with no error.
 */
package wbmd.mobile.docscribe.ui.scribe.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.extensions.toUIText
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.ui.scribe.error.ErrorLabel

@Composable
fun NewTranscriptButton(
    isTestButtonVisible: Boolean,
    error: DataError? = null,
    onTranscript: (isTest: Boolean) -> Unit
) {
    // Bottom padding of the main button: 0dp when the test link follows, since the link adds its
    // own 20dp of vertical padding, and 28dp when the button is the last element.
    val endPadding = if (isTestButtonVisible) {
        0.dp
    } else {
        28.dp
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Theme.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The error box is composed only for a non-null error; with null, the column starts
        // directly with the buttons.
        error?.let {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(
                        start = 16.dp,
                        end = 16.dp,
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // NoInternet gets a dedicated string resource and every other error is turned into
                // text through toUIText, but the wifi_off icon is shown for all errors.
                val message = if (error == DataError.Network.NoInternet) {
                    stringResource(id = R.string.docs_network_no_internet_conn)
                } else {
                    error.toUIText.asString()
                }
                ErrorLabel(message = message, icon = R.drawable.wifi_off)
            }
        }
        // Only NoInternet disables the button; any other error, or null, leaves it enabled.
        val buttonEnabled = error != DataError.Network.NoInternet
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // onClick checks the same NoInternet condition as enabled, so onTranscript(false)
            // fires only when the button is usable.
            Button(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Theme.colors.background, shape = RoundedCornerShape(999.dp))
                    .padding(
                        start = 16.dp,
                        top = 16.dp,
                        end = 16.dp,
                        bottom = endPadding,
                    ),
                enabled = buttonEnabled,
                onClick = {
                    if (error != DataError.Network.NoInternet) {
                        onTranscript(false)
                    }
                },
                colors = ButtonDefaults.textButtonColors(
                    containerColor = Theme.colors.primary,
                    disabledContainerColor = Theme.colors.inversePrimary
                )
            ) {
                Text(
                    text = stringResource(id = R.string.docs_new_patient_visit),
                    color = if (buttonEnabled) {
                        Theme.colors.onPrimary
                    } else {
                        Theme.colors.onSecondary
                    }
                )
            }
            // The test link ignores the error state, so it calls onTranscript(true) even when the
            // main button is disabled for NoInternet.
            if (isTestButtonVisible) {
                ClickableText(
                    text = AnnotatedString(stringResource(id = R.string.docs_record_test_visit)),
                    style = TextStyle(
                        fontSize = 16.sp, fontWeight = FontWeight.W500, textAlign = TextAlign.Center,
                        color = Theme.colors.primary
                    ),
                    onClick = {
                        onTranscript(true)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(vertical = 20.dp)
                )
            }
        }
    }
}

@PhonePreview
@Composable
fun NewTranscriptButtonPreview() {
    ScribeTheme {
        // Preview passes isTestButtonVisible as true, leaves error at its null default and uses a
        // no-op callback.
        NewTranscriptButton(
            true
        ) { _ ->
        }
    }
}
