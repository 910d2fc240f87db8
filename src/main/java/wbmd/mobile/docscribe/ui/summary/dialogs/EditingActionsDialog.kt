/*
 * Shows a confirmation alert for a summary editing action, choosing the title, body, button labels
 * and confirm colour from the given SummaryMenuAction. When isSave() is true it shows a save or
 * keep-editing pair; otherwise it shows a yes or no pair. Back, an outside tap and both buttons
 * all report through the single onDismiss callback. The dialog holds no visibility state, so the
 * caller must stop composing it to close it.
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
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.theme.Theme
import wbmd.mobile.docscribe.ui.summary.SummaryMenuAction
import wbmd.mobile.docscribe.utils.PhonePreview

// onDismiss receives true when the user confirms, false otherwise.
@Composable
fun EditingActionDialog(
    menuAction: SummaryMenuAction,
    onDismiss: (isResponse: Boolean) -> Unit,
) {
    // Confirm and dismiss labels both follow isSave() alone, so they always form a matching pair.
    val titleConfirm =
        if (menuAction.isSave()) R.string.docs_save else R.string.docs_yes
    val titleDismiss =
        if (menuAction.isSave()) R.string.docs_keep_editing else R.string.docs_no
    // The title is picked by a different test than the body below. Any action other than CANCEL or
    // CLOSE, save or not, gets the empty-section save title.
    val title = when (menuAction) {
        SummaryMenuAction.CANCEL -> R.string.docs_cancel_editing
        SummaryMenuAction.CLOSE -> R.string.docs_close_editing
        else -> R.string.docs_save_editing_empty
    }
    // The body has two forms: the empty-section text when isSave() is true, and the generic
    // editing text for every other action.
    val message = if (menuAction.isSave())
        R.string.docs_save_editing_empty_section else R.string.docs_editing_body
    // Both buttons use a transparent container with 16dp above and below, so they render as text
    // buttons.
    AlertDialog(
        onDismissRequest = { onDismiss(false) },
        confirmButton = {
            Button(
                onClick = { onDismiss(true) },
                modifier = Modifier
                    .wrapContentSize()
                    .padding(top = 16.dp, bottom = 16.dp),
                colors = ButtonDefaults.textButtonColors(containerColor = Color.Transparent),
            ) {
                // A save confirm uses the primary colour, and a yes uses the error colour.
                val colorConfirm = if (menuAction.isSave())
                    Theme.colors.primary else Theme.colors.error
                Text(
                    text = stringResource(titleConfirm),
                    color = colorConfirm
                )
            }
        },
        dismissButton = {
            Button(
                onClick = { onDismiss(false) },
                modifier = Modifier
                    .wrapContentSize()
                    .padding(top = 16.dp, bottom = 16.dp),
                colors = ButtonDefaults.textButtonColors(containerColor = Color.Transparent),
            ) {
                Text(
                    text = stringResource(titleDismiss),
                    color = Theme.colors.primary
                )
            }
        },
        title = {
            Text(
                text = stringResource(title),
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
                text = stringResource(message),
                style = TextStyle(
                    color = Theme.colors.secondary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(400),
                    letterSpacing = 0.25.sp,
                    lineHeight = 20.sp
                )
            )
        },
        shape = Theme.shapes.large,
        backgroundColor = Theme.colors.background
    )
}

@PhonePreview
@Composable
private fun EditingActionDialogPreview() {
    ScribeTheme {
        // The empty callback ignores the result, so the preview shows only the save variant inside
        // the app theme.
        EditingActionDialog(SummaryMenuAction.SAVE) {}
    }
}
