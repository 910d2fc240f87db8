/*
 * Keeps the pieces of the delete-visit confirmation as composable lambdas held in vals of an
 * object, so each lambda is created once and then reused. The pieces are two button labels, a
 * warning message in two parts and a preview. The labels are RowScope extensions, so they can only
 * be called as content of a row-scoped slot.
 */
package wbmd.mobile.docscribe.ui.scribe.summary.dialogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R

internal object DeleteSummaryDialog {
    /**
     * Delete uses the theme's error color and cancel uses the primary color, which sets the two
     * actions apart.
     */
    val deleteButtonLabel: @Composable RowScope.() -> Unit =
        { Text(text = stringResource(R.string.docs_delete), color = Theme.colors.error) }
    val cancelButtonLabel: @Composable RowScope.() -> Unit =
        { Text(text = stringResource(R.string.docs_cancel), color = Theme.colors.primary) }
    val warningText: @Composable () -> Unit =
        {
            val text = buildAnnotatedString {
                append("This will permanently delete this patient visit. You will not be able to view the summary or transcript for this visit.\n")
                // The trailing newline above puts this bold sentence on its own line.
                pushStyle(SpanStyle(fontWeight = FontWeight.Bold))
                append("Visits are automatically deleted 72 hours after recording.")
                // pop closes the bold span that pushStyle opened.
                pop()
            }
            Text(
                text = text,
                style = TextStyle(color = Theme.colors.secondary, fontSize = 14.sp, fontWeight = FontWeight(400), letterSpacing = 0.25.sp, lineHeight = 20.sp)
            )
        }

    // Preview content with a sample patient name and a no-op callback.
    val previewDialog: @Composable () -> Unit =
        { DeleteSummaryDialog("Norman") { } }
}
