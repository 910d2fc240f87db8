/*
 * Shows a confirmation dialog for switching from one template to another and reports the user's
 * choice through a single callback. The confirm button passes true, while the cancel button and
 * any dismiss request, such as tapping outside or pressing back, pass false. The message comes
 * from a formatted string resource holding both template names. Each name is then located in that
 * formatted text and made bold. A phone preview renders the dialog with two sample names.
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
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.theme.ScribeTheme

/**
 * Holds no visibility state of its own, so the caller decides when to show it and must stop
 * showing it after onDismiss fires.
 */
@Composable
fun TemplateChangeConfirmationDialog(
    currentTemplateName: String,
    newTemplateName: String,
    onDismiss: (Boolean) -> Unit
) {
    // Both buttons get transparent containers so they read as text buttons, and only the confirm
    // path ever calls onDismiss with true.
    AlertDialog(
        backgroundColor = Theme.colors.background,
        shape = Theme.shapes.large,
        onDismissRequest = { onDismiss(false) },
        confirmButton = {
            Button(
                modifier = Modifier
                    .wrapContentSize()
                    .padding(top = 16.dp, bottom = 16.dp),
                colors = ButtonDefaults.textButtonColors(containerColor = Color.Transparent),
                onClick = { onDismiss(true) }
            ) {
                Text(text = stringResource(R.string.docs_change))
            }
        },
        dismissButton = {
            Button(
                modifier = Modifier
                    .wrapContentSize()
                    .padding(top = 16.dp, bottom = 16.dp),
                colors = ButtonDefaults.textButtonColors(containerColor = Color.Transparent),
                onClick = { onDismiss(false) }
            ) {
                Text(text = stringResource(id = R.string.cancel))
            }
        },
        title = {
            Text(text = stringResource(R.string.docs_change_template_dialog_title))
        },
        text = {
            val annotatedString = buildAnnotatedString {
                // The resource takes the current name as its first format argument and the new
                // name as its second; the bolding below depends on both names appearing verbatim
                // in the result.
                val message = stringResource(
                    id = R.string.docs_confirm_template_change_message,
                    currentTemplateName,
                    newTemplateName
                )
                append(message)

                // Bolds the first occurrence only; for example, a current name of length 9 found
                // at index 12 gets the span 12 to 21, and the new-name search then begins at 21.
                val currentTemplateStart = message.indexOf(currentTemplateName)
                if (currentTemplateStart >= 0) {
                    addStyle(
                        style = SpanStyle(fontWeight = FontWeight.Bold),
                        start = currentTemplateStart,
                        end = currentTemplateStart + currentTemplateName.length
                    )
                }

                // Search for the new name after the current one so a shared prefix is not matched twice
                val newTemplateStart = message.indexOf(
                    newTemplateName,
                    startIndex = currentTemplateStart + currentTemplateName.length
                )
                // A name that is not found leaves that text unstyled instead of adding a span with
                // a negative start.
                if (newTemplateStart >= 0) {
                    addStyle(
                        style = SpanStyle(fontWeight = FontWeight.Bold),
                        start = newTemplateStart,
                        end = newTemplateStart + newTemplateName.length
                    )
                }
            }

            Text(
                text = annotatedString,
                style = TextStyle(
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                    color = Theme.colors.secondary,
                    letterSpacing = 0.25.sp
                )
            )
        }
    )
}

/**
 * Uses sample names and a no-op callback, so the buttons do nothing in the preview.
 */
@PhonePreview
@Composable
private fun TemplateChangeConfirmationDialogPreview() {
    ScribeTheme {
        TemplateChangeConfirmationDialog(
            currentTemplateName = "SOAP Note",
            newTemplateName = "BIRP Note",
            onDismiss = {}
        )
    }
}
