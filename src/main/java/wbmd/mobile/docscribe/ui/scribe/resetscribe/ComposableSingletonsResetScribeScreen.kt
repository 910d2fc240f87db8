package wbmd.mobile.docscribe.ui.scribe.resetscribe

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R

// Content of the resend button on the reset screen
@Suppress("ktlint:standard:function-naming", "ktlint:standard:property-naming")
internal val `lambda-1`: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(id = R.string.settings_resend_button),
        color = Theme.colors.primary,
    )
}
