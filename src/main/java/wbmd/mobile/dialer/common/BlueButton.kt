/*
 * Draws two full-width composable action buttons that show a string resource as the label and call
 * onAction on click. BlueButton is filled with the theme primary color, turns to inversePrimary
 * with onSecondary text when disabled, keeps itself clear of the navigation bar and keyboard, and
 * can show extra content below. TransparentButton draws only a border and a label in one color,
 * with no elevation.
 */
package wbmd.mobile.dialer.common

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.dialer.ui.theme.DialerTheme

@Composable
fun BlueButton(
    modifier: Modifier = Modifier,
    titleIdRes: Int,
    isEnable: Boolean = true,
    extraRowButton: @Composable (() -> Unit)? = null,
    onAction: () -> Unit
) {
    // The caller's modifier is not used on this Column but is chained after fillMaxWidth on the
    // Button, so size settings from the caller apply to the button. The IME padding comes last, so
    // the button moves up above the keyboard when it opens.
    Column(
        modifier = Modifier
            .navigationBarsPadding()
            .padding(bottom = 18.dp)
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Button(
            onClick = { onAction() },
            modifier = Modifier
                .fillMaxWidth()
                .then(modifier),
            enabled = isEnable,
            colors = ButtonDefaults.textButtonColors(
                containerColor = Theme.colors.primary,
                disabledContainerColor = Theme.colors.inversePrimary
            )
        ) {
            Text(
                text = stringResource(titleIdRes),
                color = if (isEnable) Theme.colors.onPrimary else Theme.colors.onSecondary
            )
        }
        // Optional slot drawn under the button in the same Column; when null, nothing is added.
        extraRowButton?.invoke()
    }
}

@Composable
fun TransparentButton(
    modifier: Modifier = Modifier,
    titleIdRes: Int,
    isEnable: Boolean = true,
    color: Color = Theme.colors.error,
    onAction: () -> Unit
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Button(
            onClick = { onAction() },
            modifier = Modifier
                .fillMaxWidth()
                .then(modifier),
            enabled = isEnable,
            colors = ButtonDefaults.buttonColors(
                containerColor = Color.Transparent,
                contentColor = color,
                disabledContainerColor = Color.Transparent,
            ),
            elevation = ButtonDefaults.buttonElevation(
                defaultElevation = 0.dp,
            ),
            border = BorderStroke(1.dp, color)

        ) {
            Text(
                text = stringResource(titleIdRes),
                color = color
            )
        }
    }
}

@[Composable PhonePreview]
private fun BlueButtonPreview() {
    DialerTheme {

    }
}
