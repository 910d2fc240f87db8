/*
 * Holds two composable lambdas as top-level values, so every caller reuses the same instance.
 * buttonContent shows the "Open Settings" label in the theme's primary color. enablePasskeysText
 * shows a 14sp normal-weight prompt in the secondary color, with 10dp of top padding.
 */
package wbmd.mobile.docscribe.ui.passkey

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import wbmd.mobile.composetoolkit.theme.Theme

/**
 * The RowScope receiver lets this lambda be passed where a Material3 Button expects its content.
 */
val buttonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = "Open Settings",
        color = Theme.colors.primary
    )
}

val enablePasskeysText: @Composable () -> Unit = {
    Text(
        modifier = Modifier.padding(top = 10.dp),
        text = "Please enable passkeys in your phone settings.",
        style = TextStyle(
            color = Theme.colors.secondary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal
        )
    )
}
