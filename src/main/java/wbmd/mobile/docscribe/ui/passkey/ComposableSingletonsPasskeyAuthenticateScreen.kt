/*
 * Two composable lambdas are kept as fields of one object, so each is created once and reused. The
 * first shows the back-to-home string in the theme's primary color inside a RowScope. The second
 * shows PasskeyScreenView at INIT status.
 */
package wbmd.mobile.docscribe.ui.passkey

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R

object ComposableSingletonsPasskeyAuthenticateScreen {
    internal val lambda957216761: @Composable (RowScope.() -> Unit) = {
        Text(
            stringResource(R.string.docs_back_to_raltelor_home),
            color = Theme.colors.primary
        )
    }
    /**
     * Reads the context from the composition and passes a fresh INIT state, true and an empty
     * callback to PasskeyScreenView.
     */
    internal val lambda1310123007: @Composable (() -> Unit) = {
        val context = LocalContext.current
        PasskeyScreenView(context, PasskeyAuthenticateState(PasskeyStatus.INIT), true) { }
    }
}
