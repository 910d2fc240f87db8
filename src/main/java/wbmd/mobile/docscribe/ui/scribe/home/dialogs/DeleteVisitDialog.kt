/*
 * Shows a confirmation dialog for deleting a patient visit and reports the user's choice through
 * onDismiss. It passes true when Delete is pressed, and false for Cancel or an outside dismissal.
 * Nothing is drawn while transcript is null, so callers control visibility by setting or clearing
 * it. The body text ends with a bold auto-deletion notice built from expiredSummary.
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
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.model.Transcript
import wbmd.mobile.docscribe.theme.ScribeTheme

/**
 * Although onDismiss accepts a nullable Boolean, this code only ever passes true or false. The
 * dialog never hides itself, so it stays on screen until the caller supplies a null transcript.
 */
@Composable
fun DeleteVisitDialog(
    transcript: Transcript?,
    expiredSummary: String,
    onDismiss: (Boolean?) -> Unit
) {
    transcript?.let {
        // Back presses and taps outside the dialog go through onDismissRequest. They are reported
        // as false, exactly like Cancel, so the caller cannot tell the two apart.
        AlertDialog(
            onDismissRequest = { onDismiss(false) },
            confirmButton = {
                Button(
                    modifier = Modifier
                        .wrapContentSize()
                        .padding(top = 6.dp, bottom = 6.dp),
                    onClick = {
                        onDismiss(true)
                    },
                    colors = ButtonDefaults.textButtonColors(
                        containerColor = Color.Transparent,
                    )
                ) {
                    // The confirm label uses the theme's error color, which sets it apart from the
                    // primary-colored Cancel label.
                    Text(stringResource(R.string.docs_delete), color = Theme.colors.error)
                }
            },
            dismissButton = {
                Button(
                    modifier = Modifier
                        .wrapContentSize()
                        .padding(top = 6.dp, bottom = 6.dp),
                    onClick = {
                        onDismiss(false)
                    },
                    colors = ButtonDefaults.textButtonColors(
                        containerColor = Color.Transparent,
                    )
                ) {
                    Text(stringResource(R.string.docs_cancel), color = Theme.colors.primary)
                }
            },
            title = {
                Text(
                    text = stringResource(R.string.docs_delete).format(transcript.patientName),
                    style = TextStyle(
                        color = Theme.colors.secondary,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 32.sp
                    )
                )
            },
            text = {
                Text(
                    text = buildAnnotatedString {
                        // The two sentences are appended with no separator between them, so any
                        // space between them has to come from the string resources themselves.
                        append(stringResource(R.string.docs_permanently_del_patient_visit))

                        // Auto-delete notice shown in bold
                        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                            // expiredSummary is a format argument to docs_visit_auto_del, so the
                            // resource decides where it appears. A value such as "30 days" is
                            // inserted verbatim inside the bold span.
                            append(stringResource(R.string.docs_visit_auto_del, expiredSummary))
                        }
                    },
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
            backgroundColor = Theme.colors.background,
        )
    }
}

@PhonePreview
@Composable
private fun DeleteVisitDialogPreview() {
    ScribeTheme {
    }
}
