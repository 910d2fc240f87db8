/*
 * Holds the fixed parts of the expired-summary dialog: a close label for a row slot and a title.
 * The close label reads its text from resources. The title is a literal string with its own
 * TextStyle, so it stays the same in every locale.
 */
package wbmd.mobile.docscribe.ui.home.dialogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.theme.Theme

object `ComposableSingletons$ExpiredSummaryDialogKt` {
    @Suppress("ktlint:standard:property-naming")
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.docs_close),
            color = Theme.colors.primary,
        )
    }

    /**
     * A 24sp font on a 32sp line height leaves 8sp of leading per line. The color comes from the
     * theme's secondary slot, not the primary one.
     */
    @Suppress("ktlint:standard:property-naming")
    internal val lambda_2: @Composable () -> Unit = {
        Text(
            text = "This summary has expired",
            style = TextStyle(
                color = Theme.colors.secondary,
                fontSize = 24.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 32.sp,
            ),
        )
    }
}
