/*
 * Shows a confirmation dialog for deleting a patient's transcript and reports the choice through
 * one callback. Delete passes true, while Cancel or any dismissal outside the buttons passes
 * false.
 */
package wbmd.mobile.docscribe.ui.summary.dialogs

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
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.theme.Theme
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.utils.PhonePreview

/**
 * The dialog keeps no visibility state of its own, so the caller must stop composing it after
 * either callback or it stays on screen.
 */
@Composable
fun DeleteSummaryDialog(patientName: String, onDismiss: (Boolean) -> Unit) {
    // The title is built by passing patientName to String.format with the string resource as the
    // pattern, so the name shows only where that text has a format specifier.
    AlertDialog(
        onDismissRequest = { onDismiss.invoke(false) },
        confirmButton = {
            Button(
                modifier = Modifier
                    .wrapContentSize()
                    .padding(top = 16.dp, bottom = 16.dp),
                onClick = {
                    onDismiss.invoke(true)
                },
                colors = ButtonDefaults.textButtonColors(containerColor = Color.Transparent),
            ) {
                // Both buttons use transparent containers with text-button colors and 16dp
                // vertical padding, so they look like plain text actions.
                Text(text = "Delete")
            }
        },
        dismissButton = {
            Button(
                onClick = {
                    onDismiss.invoke(false)
                },
                modifier = Modifier
                    .wrapContentSize()
                    .padding(top = 16.dp, bottom = 16.dp),
                colors = ButtonDefaults.textButtonColors(containerColor = Color.Transparent),
            ) {
                // Cancel reports false, as a back press or a tap outside does, so callers cannot
                // tell these apart.
                Text(text = "Cancel")
            }
        },
        title = {
            Text(
                text = String.format(stringResource(R.string.docs_delete_patient), patientName),
                style = TextStyle(
                    color = Theme.colors.secondary,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 32.sp
                )
            )
        },
        text = {
            Text(text = "Are you sure you want to delete this transcript until the end of time?")
        },
        shape = Theme.shapes.large,
        backgroundColor = Theme.colors.background
    )
}

@PhonePreview
@Composable
private fun DeleteSummaryDialogPreview() {
    // The dialog reads Theme.colors and Theme.shapes, so the preview must be wrapped in
    // ScribeTheme.
    ScribeTheme {
        // The empty lambda ignores the choice, so the preview only shows the layout.
        DeleteSummaryDialog("Patient Name", { })
    }
}
