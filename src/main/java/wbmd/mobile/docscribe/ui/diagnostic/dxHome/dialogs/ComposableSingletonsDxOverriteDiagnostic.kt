/*
 * Holds the fixed content of the override diagnostic dialog as shared composable lambdas, each
 * created once when the object loads rather than on every recomposition. The content is two
 * row-scoped button labels (override and cancel, both in the primary color), a large
 * secondary-colored message, an empty slot, and a preview that renders DxOverrideDiagnosticDialog.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxHome.dialogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R

internal object `ComposableSingletons$DxOverriteDiagnosticKt` {
    internal val `lambda$_2141295636`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.dx_override),
            color = Theme.colors.primary
        )
    }

    internal val `lambda$1889024170`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.docs_cancel),
            color = Theme.colors.primary
        )
    }

    /**
     * The message uses the same 24sp size and 32sp line height as the clear-all dialog's message,
     * leaving 8sp of extra spacing between wrapped lines.
     */
    internal val `lambda$_1053765383`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.dx_override_message),
            style = TextStyle(
                color = Theme.colors.secondary,
                fontSize = 24.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 32.sp
            )
        )
    }

    internal val `lambda$_1186089128`: @Composable () -> Unit = {
    }

    /**
     * remember keeps one callback instance across recompositions, so the dialog receives the same
     * lambda each time.
     */
    internal val `lambda$_381829848`: @Composable () -> Unit = {
        // Preview with a no-op result callback
        DxOverrideDiagnosticDialog(remember { { _: Boolean -> } })
    }
}
