/*
 * Holds the fixed content of the clear-all diagnostic dialog as shared composable lambdas, each
 * created once when the object loads rather than on every recomposition. The content is two
 * row-scoped button labels (clear in the error color, cancel in primary), a large
 * secondary-colored message, an empty slot, and a preview that renders DxClearDiagnosticInput.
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

internal object `ComposableSingletons$DxClearDiagnosticInputsKt` {
    internal val `lambda$956822845`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.docs_clear),
            color = Theme.colors.error
        )
    }

    internal val `lambda$_1407018817`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.docs_cancel),
            color = Theme.colors.primary
        )
    }

    /**
     * A 24sp font with a 32sp line height leaves 8sp of extra spacing between wrapped lines of the
     * message.
     */
    internal val `lambda$_1224852848`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.dx_clear_all_message),
            style = TextStyle(
                color = Theme.colors.secondary,
                fontSize = 24.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 32.sp
            )
        )
    }

    internal val `lambda$_259290031`: @Composable () -> Unit = {
    }

    /**
     * remember keeps one callback instance across recompositions, so the dialog receives the same
     * lambda each time.
     */
    internal val `lambda$1847136425`: @Composable () -> Unit = {
        // Preview with a no-op result callback
        DxClearDiagnosticInput(remember { { _: Boolean -> } })
    }
}
