/*
 * Shows a confirmation dialog before a summary template is deleted, and names the template in its
 * body text. Every way out of the dialog goes through the single onDismiss callback. The delete
 * button passes true. The cancel button, a tap outside the dialog or a back press passes false.
 * The private composables below only supply the title text and the two button labels, each drawn
 * in its own theme colour.
 */
package wbmd.mobile.docscribe.ui.scribe.summary.template

import wbmd.mobile.docscribe.R
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import wbmd.mobile.composetoolkit.theme.Theme

// onDismiss receives true when the deletion is confirmed, false otherwise.
@Composable
fun DeleteTemplateDialog(
    templateName: String,
    onDismiss: (Boolean) -> Unit
) {
    // The dialog comes from Material 2 while its buttons come from Material 3, so the shape and
    // background colour are passed in from the toolkit Theme. Both buttons use text-button colours
    // with a transparent container, so only their label colours tell them apart.
    AlertDialog(
        onDismissRequest = { onDismiss(false) },
        confirmButton = {
            Button(
                onClick = { onDismiss(true)},
                modifier = Modifier
                    .wrapContentSize()
                    .padding(top = 16.dp, bottom = 16.dp),
                colors = ButtonDefaults.textButtonColors(containerColor = Color.Transparent),
                content = { deleteButtonLabel() }
            )
        },
        dismissButton = {
            androidx.compose.material3.Button(
                onClick = { onDismiss(false) },
                modifier = Modifier
                    .wrapContentSize()
                    .padding(top = 16.dp, bottom = 16.dp),
                colors = ButtonDefaults.textButtonColors(containerColor = Color.Transparent),
                content = { cancelButtonLabel() }
            )
        },
        title = { dialogTitle() },
        text = { Text(
            text = "This will permanently delete the template: '$templateName'. You will not be able to recover it.",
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

// The dialog's fixed content: the title, cancel in primary and delete in the error colour.
@Composable
private fun dialogTitle() {
    Text(
        text = "Delete template",
        style = TextStyle(
            color = Theme.colors.secondary,
            fontSize = 24.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 32.sp
        )
    )
}

/**
 * Declared with a RowScope receiver because a Button's content slot is a RowScope lambda. That
 * receiver means it can only be called from inside such a row.
 */
@Composable
private fun RowScope.cancelButtonLabel() {
    Text(text = stringResource(R.string.docs_cancel), color = Theme.colors.primary)
}

/**
 * Same RowScope receiver as the cancel label, so it can only be used inside a Button's content
 * slot.
 */
@Composable
private fun RowScope.deleteButtonLabel() {
    Text(text = stringResource(R.string.docs_delete), color = Theme.colors.error)
}

