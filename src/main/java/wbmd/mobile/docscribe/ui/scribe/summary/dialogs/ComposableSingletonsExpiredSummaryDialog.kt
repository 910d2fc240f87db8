/*
 * Keeps the pieces of the expired-summary dialog as composable lambdas created once in an object.
 * These are a close label in the theme's primary color, usable only inside a RowScope slot, and a
 * title.
 */
package wbmd.mobile.docscribe.ui.scribe.summary.dialogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R

internal object ExpiredSummaryDialog {
    val closeButtonLabel: @Composable RowScope.() -> Unit =
        { Text(text = stringResource(R.string.docs_close), color = Theme.colors.primary) }
    /**
     * The title text comes from a string resource and uses the secondary color, with 24sp text on
     * a 32sp line height.
     */
    val titleText: @Composable () -> Unit =
        {
            Text(
                text = stringResource(R.string.docs_summary_expired_title),
                style = TextStyle(color = Theme.colors.secondary, fontSize = 24.sp, fontWeight = FontWeight.Normal, lineHeight = 32.sp)
            )
        }

    // Empty composable content.
    val previewDialog: @Composable () -> Unit =
        { }
}
