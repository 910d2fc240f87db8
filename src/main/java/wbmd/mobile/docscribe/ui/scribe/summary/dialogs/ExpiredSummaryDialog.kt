/*
 * Shows a modal error dialog telling the user a summary has expired. It uses the Material
 * AlertDialog with one OK button, an uppercased error title, and a message built from an Alert and
 * an expiration date. Tapping outside the dialog and tapping OK both go to the same onDismiss
 * callback, so the caller decides when the dialog goes away.
 */
package wbmd.mobile.docscribe.ui.scribe.summary.dialogs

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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.extensions.toUIText
import wbmd.mobile.docscribe.model.Alert
import wbmd.mobile.docscribe.theme.Gray35
import wbmd.mobile.docscribe.theme.ScribeTheme

/**
 * The alert defaults to the expired-summary case. Passing null is allowed and leaves the message
 * body empty instead of failing, because the safe calls and orEmpty end in an empty string. The
 * dialog keeps no visibility state of its own, so it stays on screen until the caller stops
 * composing it.
 */
@Composable
fun ExpiredSummaryDialog(
    alert: Alert? = Alert.Summary.ExpiredSummary,
    expirationDate: String,
    onDismiss: () -> Unit
) {
    // onDismissRequest fires on outside taps and back presses. Sending it to the same callback as
    // the OK button means every way out of the dialog looks the same to the caller.
    AlertDialog(
        onDismissRequest = { onDismiss() },
        confirmButton = {
            Button(
                onClick = { onDismiss() },
                modifier = Modifier
                    .wrapContentSize()
                    .padding(top = 6.dp, bottom = 6.dp),
                colors = ButtonDefaults.textButtonColors(
                    containerColor = Color.Transparent
                )
            ) {
                // textButtonColors with a transparent container makes the Button look like a flat
                // text button, so this gray label is the only visible part of it.
                Text(
                    text = stringResource(id = R.string.btn_ok),
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        letterSpacing = 1.25.sp,
                        color = Gray35
                    )
                )
            }
        },
        title = {
            Text(
                text = stringResource(id = R.string.lbl_error).uppercase(),
                style = TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 1.25.sp,
                    lineHeight = 20.sp
                )
            )
        },
        text = {
            Text(
                text = alert?.toUIText(expirationDate)?.asString().orEmpty(),
                style = TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    letterSpacing = 0.25.sp,
                    lineHeight = 20.sp,
                    color = Theme.colors.secondary
                )
            )
        },
        shape = Theme.shapes.large,
        backgroundColor = Theme.colors.background
    )
}

//region Preview
@PhonePreview
@Composable
fun ExpiredSummaryDialogPreview() {
    ScribeTheme {
    }
    // The preview passes a null alert, so the dialog renders with only the title and OK button and
    // an empty message body.
    ExpiredSummaryDialog(
        alert = null,
        expirationDate = "2022-12-31",
        onDismiss = { }
    )
}
//endregion
