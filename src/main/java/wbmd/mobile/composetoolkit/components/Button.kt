/*
 * Two full-width Material 3 button composables and a preview of them. RoundButton wraps its button
 * in a Column padded for the navigation bar, a caller-chosen bottom gap and the on-screen
 * keyboard, so it stays above both, and can stack optional content under the button.
 * TransparentButton draws a transparent button whose border and label share one color. The preview
 * stacks both on the theme background.
 */
package wbmd.mobile.composetoolkit.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme

@Composable
fun RoundButton(
    modifier: Modifier = Modifier,
    title: String,
    isEnabled: Boolean = true,
    containerColor: Color = Theme.colors.primary,
    disabledContainerColor: Color = Theme.colors.inversePrimary,
    textColor: Color = Theme.colors.onPrimary,
    disabledTextColor: Color = Theme.colors.onSecondary,
    bottomPadding: Dp = 18.dp,
    bottomContent: (@Composable () -> Unit)? = null,
    onAction: () -> Unit,
) {
    // The inset padding uses a fresh Modifier, while the caller's modifier goes to the inner
    // Button. Because navigationBarsPadding comes first and consumes its insets, imePadding only
    // adds the part of the keyboard inset that exceeds the navigation bar inset.
    Column(
        modifier = Modifier
            .navigationBarsPadding()
            .padding(bottom = bottomPadding)
            .imePadding()
    ) {
        Button(
            onClick = { onAction() },
            modifier = modifier
                .fillMaxWidth(),
            enabled = isEnabled,
            colors = ButtonDefaults.buttonColors(
                containerColor = containerColor,
                disabledContainerColor = disabledContainerColor,
            )
        ) {
            // Setting the color on Text overrides the content color from buttonColors, so the
            // label switches between textColor and disabledTextColor by isEnabled alone.
            Text(title, color = if(isEnabled) textColor else disabledTextColor)
        }
        // Drawn below the button and inside the same inset padding; when null, nothing is added.
        bottomContent?.invoke()
    }
}

@Composable
fun TransparentButton(
    modifier: Modifier = Modifier,
    title: String,
    isEnabled: Boolean = true,
    color: Color = Theme.colors.error,
    onAction: () -> Unit,
) {
    Column {
        // Container color is transparent in both states, and the border and label always use
        // color, so a disabled button looks the same apart from not reacting to clicks.
        Button(
            onClick = { onAction() },
            modifier = modifier
                .fillMaxWidth(),
            enabled = isEnabled,
            colors = ButtonDefaults.buttonColors(
                containerColor = Color.Transparent,
                contentColor = color,
                disabledContainerColor = Color.Transparent,
            ),
            border = BorderStroke(1.dp, color)
        ) {
            Text(title, color = color)
        }
    }
}

@PhonePreview
@Composable
private fun RoundButtonPreview() {
    // Centers both buttons in a padded full-width box on the theme background so their fills and
    // borders show against it.
    Box(
        modifier = Modifier
            .background(Theme.colors.background)
            .fillMaxWidth()
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        Column {
            TransparentButton(
                title = "Delete",
                onAction = {}
            )
            // Shows bottomContent as a centered Help label in the primary color beneath the
            // button.
            RoundButton(
                title = "Continue",
                onAction = {},
                bottomContent = {
                    Row(
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                    ) {

                        Text(
                            "Help",
                            textAlign = TextAlign.Center,
                            style = Theme.typography.bodyMedium.copy(
                                color = Theme.colors.primary
                            )
                        )
                    }
                }
            )
        }
    }
}
