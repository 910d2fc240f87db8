/*
 * Shows a confirmation dialog for deleting a patient visit and reports the user's choice through
 * one boolean callback. The title puts the patient name into a string resource, and the body is an
 * annotated string whose second sentence is bold. Both buttons share the same transparent
 * text-button styling. The dialog keeps no visibility state, so the caller must stop composing it
 * once the callback fires.
 */
package wbmd.mobile.docscribe.ui.scribe.summary.dialogs

import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.AlertDialog
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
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
import wbmd.mobile.docscribe.theme.ScribeTheme

// onDismiss receives true when the deletion is confirmed, false otherwise
@Composable
fun DeleteSummaryDialog(
    patientName: String,
    onDismiss: (delete: Boolean) -> Unit
) {
    // Tapping outside or pressing back calls onDismiss(false), the same as Cancel, so the caller
    // only ever sees two outcomes.
    AlertDialog(
        onDismissRequest = { onDismiss(false) },
        confirmButton = {
            Button(
                modifier = Modifier
                    .wrapContentSize()
                    .padding(vertical = 16.dp),
                colors = ButtonDefaults.textButtonColors(
                    containerColor = Color.Transparent
                ),
                onClick = { onDismiss(true) }
            ) { confirmLabel() }
        },
        dismissButton = {
            Button(
                modifier = Modifier
                    .wrapContentSize()
                    .padding(vertical = 16.dp),
                colors = ButtonDefaults.textButtonColors(
                    containerColor = Color.Transparent
                ),
                onClick = { onDismiss(false) }
            ) { dismissLabel() }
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
        text = { descriptionText() },
        shape = Theme.shapes.large,
        backgroundColor = Theme.colors.background
    )
}

/**
 * Preview-only: it renders the dialog over a full-size themed surface with a sample name.
 */
@PhonePreview
@Composable
private fun DeleteSummaryDialogPreview() {
    ScribeTheme {
        // A surface container using the 'background' color from the theme
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colors.background
        ) {
            // The empty callback means taps in the preview change nothing and the dialog stays
            // shown.
            DeleteSummaryDialog(patientName = "John Doe") {
            }
        }
    }
}

// The dialog's fixed content: delete in the error colour, cancel in primary, and the warning with
// its bold retention note.
@Composable
private fun RowScope.confirmLabel() {
    // The RowScope receiver means this label can only be called from inside a Button's content
    // lambda.
    Text(text = stringResource(R.string.docs_delete), color = Theme.colors.error)
}

@Composable
private fun RowScope.dismissLabel() {
    // Cancel uses the primary colour so it reads as the non-destructive choice next to the
    // error-coloured Delete.
    Text(text = stringResource(R.string.docs_cancel), color = Theme.colors.primary)
}

@Composable
private fun descriptionText() {
    // An annotated string lets one Text show mixed weights instead of two stacked Text
    // composables.
    val text = buildAnnotatedString {
        // The trailing newline puts the bold retention note on its own line.
        append("This will permanently delete this patient visit. You will not be able to view the summary or transcript for this visit.\n")
        // Everything appended between pushStyle and pop is bold; pop closes the span so the style
        // stack stays balanced.
        pushStyle(SpanStyle(fontWeight = FontWeight.Bold))
        append("Visits are automatically deleted 72 hours after recording.")
        pop()
    }
    Text(
        text = text,
        style = TextStyle(color = Theme.colors.secondary, fontSize = 14.sp, fontWeight = FontWeight(400), letterSpacing = 0.25.sp, lineHeight = 20.sp)
    )
}

