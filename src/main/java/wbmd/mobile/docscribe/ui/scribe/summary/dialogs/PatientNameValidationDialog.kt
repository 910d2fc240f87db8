/*
 * Shows a modal error dialog telling the user that the patient name must match. It uses the
 * Material AlertDialog with a custom buttons slot in place of separate confirm and dismiss
 * buttons, and its only action is a right-aligned cancel button. The callback carries a Boolean,
 * but both ways of closing the dialog here, the cancel button and a dismiss request, pass false.
 */
package wbmd.mobile.docscribe.ui.scribe.summary.dialogs

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.theme.Gray35
import wbmd.mobile.docscribe.theme.ScribeTheme

/**
 * The validate flag lets a caller tell outcomes apart. Every path in this dialog reports false, so
 * for now any call means the user cancelled. Showing and hiding the dialog is left to the caller.
 */
@Composable
fun PatientNameValidationDialog(onDismiss: (validate: Boolean) -> Unit) {
    // With the buttons slot, the action row is laid out entirely by the Column below rather than
    // arranged by AlertDialog.
    AlertDialog(
        onDismissRequest = { onDismiss(false) },
        buttons = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.End
            ) {
                // A full-width Column with End alignment pushes the single button to the right
                // edge of the dialog.
                Button(
                    onClick = { onDismiss(false) },
                    colors = ButtonDefaults.textButtonColors(
                        containerColor = Color.Transparent
                    )
                ) {
                    // The cancel label is uppercased at runtime, so the string resource can stay
                    // in normal case.
                    Text(
                        text = stringResource(R.string.btn_cancel).uppercase(),
                        style = TextStyle(
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            letterSpacing = 1.25.sp,
                            color = Gray35
                        )
                    )
                }
            }

        },
        title = {
            Text(
                text = stringResource(R.string.dialog_patient_error).uppercase(),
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
                text = stringResource(R.string.dialog_patient_name_should_be_equal),
                style = TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    letterSpacing = 0.25.sp,
                    lineHeight = 20.sp,
                    color = Theme.colors.secondary
                )
            )

        },
        backgroundColor = Theme.colors.background
    )
}

//region Preview
@PhonePreview
@Composable
private fun ErrorRecordDialogPreview() {
    // The dialog is wrapped in ScribeTheme so the preview renders inside the app theme.
    ScribeTheme {
        // The trailing lambda ignores the validate flag because the preview does not need to react
        // to dismissal.
        PatientNameValidationDialog {
        }
    }
}
//endregion
