/*
 * Defines two full-width Material 3 button composables and a phone preview. BlueButton wraps a
 * filled primary button in a Column that keeps it clear of the navigation bar and the keyboard,
 * and it can draw extra content below the button. TransparentButton draws a flat, outlined button
 * in a single color. Both apply fillMaxWidth before the caller's modifier and pass clicks to
 * onAction.
 */
package wbmd.mobile.docscribe.ui.commons

import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.theme.ScribeTheme

@Composable
fun BlueButton(
    modifier: Modifier = Modifier,
    @StringRes titleIdRes: Int,
    formatArgs: Any? = null,
    isEnable: Boolean = true,
    extraRowButton: @Composable (() -> Unit)? = null,
    onAction: () -> Unit
) {
    // This padding sits on the wrapping Column, not on the caller's modifier, so the button always
    // stays above the navigation bar and the on-screen keyboard, with 18dp of space below it.
    Column(
        modifier = Modifier
            .navigationBarsPadding()
            .padding(bottom = 18.dp)
            .imePadding()
    ) {
        Button(
            onClick = { onAction() },
            modifier = Modifier.fillMaxWidth().then(modifier),
            enabled = isEnable,
            colors = ButtonDefaults.textButtonColors(
                containerColor = Theme.colors.primary,
                disabledContainerColor = Theme.colors.inversePrimary
            )
        ) {
            // While disabled, the text uses onSecondary so it reads against the inversePrimary
            // container.
            val color =
                if (isEnable) Theme.colors.onPrimary
                else Theme.colors.onSecondary
            Text(
                text = stringResource(id = titleIdRes, formatArgs ?: ""),
                color = color
            )
        }
        // Drawn below the button inside the same padded Column, so it shares the inset handling.
        extraRowButton?.invoke()
    }
}

@Composable
fun TransparentButton(
    modifier: Modifier = Modifier,
    @StringRes titleIdRes: Int,
    isEnable: Boolean = true,
    color: Color = Theme.colors.error,
    onAction: () -> Unit
) {
    Column(
        modifier = Modifier
    ) {
        // One color drives both the 1dp border and the text. Because the Text color is set
        // explicitly, the text keeps that color when disabled, and the container stays transparent
        // in both states.
        Button(
            onClick = { onAction() },
            modifier = Modifier.fillMaxWidth().then(modifier),
            enabled = isEnable,
            colors = ButtonDefaults.buttonColors(
                containerColor = Color.Transparent,
                contentColor = color,
                disabledContainerColor = Color.Transparent
            ),
            elevation = ButtonDefaults.buttonElevation(
                defaultElevation = 0.dp,
                ),
            border = BorderStroke(
                width = 1.dp,
                color = color
            )
        ) {
            Text(text = stringResource(id = titleIdRes), color = color)
        }
    }
}

@PhonePreview
@Composable
private fun BlueButtonPreview() {
    ScribeTheme {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Theme.colors.background)
                .padding(16.dp)
        ) {
            // Shows the enabled state with a no-op action.
            BlueButton(
                modifier = Modifier.padding(0.dp),
                titleIdRes = R.string.request_review_title,
                isEnable = true,
                onAction = {}
            )
        }

    }
}
