/*
 * Holds reusable composable lambdas for the settings screen. One renders the settings view with a
 * newly constructed view model. The others supply the title, body text and button labels for a
 * reset confirmation prompt, plus a reset button label. The RowScope lambdas fit button content
 * slots, the plain ones fit title or text slots, and colors come from the shared theme.
 */
package wbmd.mobile.docscribe.ui.scribe.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R

internal object ComposableSingletons {
    /**
     * Constructs SettingsViewModel directly without remember, so every recomposition of this
     * lambda builds a new instance.
     */
    internal val lambda1 : @Composable (() -> Unit) = {
        SettingsView(SettingsViewModel())
    }


    internal val lambda2: @Composable RowScope.() -> Unit = {
        androidx.compose.material3.Text("Cancel", color = Theme.colors.primary)
    }
    internal val lambda3: @Composable ()-> Unit = {
        Text(
            text = "Reset Scribe?",
            style = TextStyle(
                color = Theme.colors.secondary,
                fontSize = 24.sp,
                fontWeight = FontWeight.SemiBold,
            ),
        )
    }
    /**
     * The warning text is hardcoded rather than read from a string resource, unlike the reset
     * button label in lambda6.
     */
    internal val lambda4: @Composable ()-> Unit = {
        Text(
            text = "Creating a new passkey will reset your Scribe account. You will lose any summaries stored within the last 72 hours. Are you sure you want to create a new passkey?",
            modifier = Modifier.padding(top = 10.dp),
            style = TextStyle(
                color = Theme.colors.secondary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
            ),
        )
    }
    /**
     * The error color marks the confirming action as destructive.
     */
    internal val lambda5: @Composable RowScope.() -> Unit = {
       androidx.compose.material3.Text("Reset", color = Theme.colors.error)
    }

    internal val lambda6: @Composable RowScope.() -> Unit = {

        Text(
            text = stringResource(R.string.settings_reset_button),
            style = TextStyle(
                color = Theme.colors.error,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                lineHeight = 24.sp,
            ),
        )
    }

}
