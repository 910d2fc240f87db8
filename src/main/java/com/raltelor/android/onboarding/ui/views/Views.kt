/*
 * Defines three full-width text buttons for the onboarding screens, each coloured from
 * Theme.colors, plus a themed preview for each. BlueButton is a filled Material Button.
 * ButtonBordered draws its own outlined shape on a Box. ButtonNoBorder shows only tappable text.
 * The last two both remember an interaction source and read its pressed state while composing, so
 * that they can restyle themselves during a press.
 */
package com.raltelor.android.onboarding.ui.views

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ripple
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

import com.raltelor.android.onboarding.ui.theme.OnboardingTheme

import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme

/**
 * Composable for a button with blue background
 */
@Composable
fun BlueButton(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // The caller's modifier is chained after fillMaxWidth, so the button always fills the width
    // and caller modifiers such as padding act inside that width. Separate disabled colours are
    // used when enabled is false.
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier),
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(
            containerColor = Theme.colors.primary,
            contentColor = Theme.colors.onPrimary,
            disabledContainerColor = Theme.colors.inversePrimary,
            disabledContentColor = Theme.colors.onSecondary
        ),
    ) {
        Text(
            text = text,
            style = TextStyle(color = Theme.colors.onPrimary)
        )
    }
}

/**
 * Composable for a button with bordered
 */
@Composable
fun ButtonBordered(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit,
) {
    // Read while composing, so a theme change recomposes the button with the other press style.
    val isSystemInDarkTheme = isSystemInDarkTheme()
    // One remembered source is shared by clickable and collectIsPressedAsState, so the pressed
    // flag reflects this button's own touches and survives recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // Dark theme pressed gives primary at 10% alpha behind the text. Every other case is
    // transparent.
    val backgroundColor = if (isSystemInDarkTheme && isPressed) {
        Theme.colors.primary.copy(alpha = 0.1f)
    } else {
        Color.Transparent
    }
    // Light theme pressed dims the text to 30%. For example, dark pressed gives alpha 1 with a
    // tinted background, and light unpressed gives alpha 1 with a transparent one.
    val alpha = if (!isSystemInDarkTheme && isPressed) {
        0.3f
    } else {
        1f
    }
    // Here the caller's modifier comes first, so its padding sits outside the outline. Clip
    // precedes background and clickable, so the fill and ripple stay inside the button shape, and
    // the border reuses that shape.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clip(ButtonDefaults.shape)
            .background(backgroundColor)
            .border(
                border = BorderStroke(
                    width = 1.dp,
                    color = Theme.colors.primary,
                ),
                shape = ButtonDefaults.shape,
            )
            .clickable(
                interactionSource = interactionSource,
                // Ripple only in dark theme; light theme signals presses by fading the text
                indication = if (isSystemInDarkTheme) ripple() else null,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center,
    ) {
        // The Box has no minimum size, so this 12dp padding sets the button's height around the
        // text.
        Text(
            text = text,
            modifier = Modifier
                .padding(12.dp),
            style = TextStyle(color = Theme.colors.primary.copy(alpha = alpha)),
        )
    }
}

/**
 * Composable for a button with no border
 */
@Composable
fun ButtonNoBorder(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // Taps are handled only by the Text's clickable. The surrounding Button is disabled and has an
    // empty onClick.
    Button(
        onClick = {},
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier),
        enabled = false,
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.Transparent
        ),
    ) {
        Text(
            text = text,
            modifier = Modifier
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = onClick
                ),
            style = TextStyle(
                color = if (isPressed) {
                    // While the text is pressed it fades to 70% alpha. This is the only press
                    // feedback, since the indication is null.
                    Theme.colors.primary.copy(alpha = 0.7f)
                } else {
                    Theme.colors.primary
                }
            )
        )
    }
}

/**
 * Each preview wraps its button in OnboardingTheme so Theme.colors resolves, and passes an empty
 * trailing lambda as onClick.
 */
@PhonePreview
@Composable
fun BlueButtonPreview() {
    OnboardingTheme {
        BlueButton(
            modifier = Modifier.padding(16.dp),
            text = "Sign in",
        ) {

        }
    }
}

@PhonePreview
@Composable
fun ButtonBorderedPreview() {
    OnboardingTheme {
        ButtonBordered(
            modifier = Modifier.padding(16.dp),
            text = "Continue with email",
        ) {

        }
    }
}

@PhonePreview
@Composable
fun ButtonNoBorderPreview() {
    OnboardingTheme {
        ButtonNoBorder(
            modifier = Modifier.padding(16.dp),
            text = "Back",
        ) {

        }
    }
}
