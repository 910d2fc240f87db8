/*
 * Renders two stateless Compose layouts. The first stacks centered texts over a tappable support
 * email and a round button. The second shows a single message over the same kind of button.
 * Neither layout holds any state or does any work itself. Each reports taps through the caller's
 * onAction callback as a PushLoginConfirmationAction value, so the caller decides what a tap does.
 * Two private previews wrap each layout in RegistrationTheme with sample strings.
 */
package com.welrafen.registration.view.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welrafen.registration.view.theme.RegistrationTheme

import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.components.RoundButton
import wbmd.mobile.composetoolkit.theme.Theme

/**
 * Shows every string exactly as the caller passes it, with no formatting or lookup. Only two
 * elements react to taps: the support email text sends SUPPORT_EMAIL and the button sends
 * BACK_TO_LOGIN.
 */
@Composable
fun PushLoginConfirmationScreen(
    message: String,
    email: String,
    spamMessage: String,
    needHelpMessage: String,
    supportEmail: String,
    buttonTitle: String,
    onAction: (PushLoginConfirmationAction) -> Unit
) {
    // fillMaxSize makes the column take all the space its parent offers. Arrangement.Top then
    // packs the content at the top rather than spreading it down that space.
    Column(
        Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp),
            text = message,
            color = Theme.colors.secondary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center
        )

        // The email is set at 18sp against 16sp for the text around it, so the address stands out.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp),
            text = email,
            color = Theme.colors.secondary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center
        )

        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp),
            text = spamMessage,
            color = Theme.colors.secondary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center
        )
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp),
            text = needHelpMessage,
            color = Theme.colors.secondary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center
        )
        // This is the only tappable text, and the primary colour marks it apart from the
        // secondary-coloured lines. Its 24dp bottom padding leaves a wider gap before the button
        // than the 16dp used between the texts.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 24.dp)
                .clickable {
                    // The screen only reports the tap. Opening a mail client or anything else is
                    // left to whoever handles onAction.
                    onAction(PushLoginConfirmationAction.SUPPORT_EMAIL)
                },
            text = supportEmail,
            color = Theme.colors.primary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center
        )

        RoundButton(
            Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp),
            buttonTitle,
            onAction = { onAction(PushLoginConfirmationAction.BACK_TO_LOGIN) }
        )
    }
}


/**
 * The failure variant offers a single action, BACK_TO_LOGIN, so a caller's handler for it never
 * receives SUPPORT_EMAIL.
 */
@Composable
fun PushLoginConfirmationFail(
    message: String,
    buttonTitle: String,
    onAction: (PushLoginConfirmationAction) -> Unit
) {
    // Unlike the confirmation screen, this column has no fillMaxSize, so it is only as tall as its
    // message and button.
    Column(
        Modifier
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 14.dp),
            text = message,
            color = Theme.colors.secondary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center
        )

        RoundButton(
            Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp),
            buttonTitle,
            onAction = { onAction(PushLoginConfirmationAction.BACK_TO_LOGIN) }
        )
    }
}

/**
 * The preview strings are sample keys and addresses, shown as they are. The no-op onAction means
 * taps in the preview do nothing.
 */
@PhonePreview
@Composable
private fun PushLoginConfirmationScreenPreview() {
    RegistrationTheme {
        PushLoginConfirmationScreen(
            message = "email.message",
            email = "user@mail.example",
            spamMessage = "email.spam_message",
            needHelpMessage = "email.need_help_message",
            supportEmail = "support@registration.example",
            buttonTitle = "Back to",
            onAction = {},
        )
    }
}

@PhonePreview
@Composable
private fun PushLoginConfirmationFailPreview() {
    RegistrationTheme {
        // The message is passed by position and the other arguments by name. This works because
        // message is the first parameter.
        PushLoginConfirmationFail("Your push login request has expired.",
            buttonTitle = "Back to",
            onAction = {})
    }
}
