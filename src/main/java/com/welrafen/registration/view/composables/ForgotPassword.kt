/*
 * Builds the Compose screens that close a password-reset flow: a done screen, a confirmation
 * notice, an error screen and an expired-link screen. Each screen only lays out text and buttons.
 * Navigation is left to the caller's onAction callback, which receives a ForgotPasswordAction
 * fixed per button: CONTINUE on the done screen, BACK_TO_LOGIN on the error and expired screens.
 * The account link uses its own no-argument callback. No state is kept here, since every string
 * arrives as a parameter, and the private previews at the end wrap each screen in
 * RegistrationTheme with sample text.
 */
package com.welrafen.registration.view.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
 * Both strings are nullable, and a null or empty value hides its element, so passing two nulls
 * leaves an empty centered box with nothing to tap.
 */
@Composable
fun ResetPasswordDone(
    message: String?,
    buttonTitle: String?,
    onAction: (ForgotPasswordAction) -> Unit
) {
    // fillMaxSize with Center alignment places the column in the middle of the screen, inside a
    // 24dp inset on each side.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 24.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // isNullOrEmpty smart-casts message to a non-null String inside the branch, which lets
            // it be passed as text. The 30dp bottom padding stays even when the button is hidden,
            // so a lone message sits about 15dp above the true center.
            if (!message.isNullOrEmpty()) Text(
                text = message,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 30.dp),
                color = Theme.colors.secondary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                lineHeight = 24.sp
            )

            // The click sends CONTINUE whatever the title says, so the button label and the action
            // can't drift apart.
            if (!buttonTitle.isNullOrEmpty()) RoundButton(
                modifier = Modifier.fillMaxWidth(),
                title = buttonTitle,
                onAction = { onAction(ForgotPasswordAction.CONTINUE) }
            )
        }
    }
}

/**
 * Stacks up to five centered text lines from the top of the screen, each skipped when its string
 * is empty. The account link is the only interactive element, and it reports taps through
 * onAccountLinkClick rather than onAction.
 */
@Composable
fun ResetPasswordConfirmationScreen(
    message: String,
    email: String,
    checkSpam: String,
    needHelp: String,
    accountLink: String,
    backToLogin: String,
    onAction: (ForgotPasswordAction) -> Unit,
    onAccountLinkClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A caller drops a line by passing an empty string, and each line that is shown adds 16dp
        // of space below itself.
        if (message.isNotEmpty())
            Text(
                text = message,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp),
                color = Theme.colors.secondary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center
            )
        // The email is set at 18sp against 16sp for the other lines, so the address stands out.
        if (email.isNotEmpty())
            Text(
                text = email,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp),
                color = Theme.colors.secondary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center
            )
        if (checkSpam.isNotEmpty())
            Text(
                text = checkSpam,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp),
                color = Theme.colors.secondary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center
            )

        if (needHelp.isNotEmpty())
            Text(
                text = needHelp,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp),
                color = Theme.colors.secondary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center
            )

        // padding comes before clickable in the chain, so the 24dp gap below the link is not part
        // of its tap area. The primary color marks the text as a link.
        if (accountLink.isNotEmpty())
            Text(
                text = accountLink,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 24.dp)
                    .clickable(onClick = onAccountLinkClick),
                color = Theme.colors.primary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center
            )
    }
}

/**
 * Unlike the other screens, the message and button are always drawn, even for empty strings, and
 * the button always sends BACK_TO_LOGIN.
 */
@Composable
fun ResetPasswordErrorScreen(
    message: String,
    buttonTitle: String,
    onAction: (ForgotPasswordAction) -> Unit
) {
    // With no fillMaxSize, the column is only as tall as its content and sits at the top of its
    // container instead of being centered.
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = message,
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 14.dp),
            color = Theme.colors.secondary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center
        )
        // The 16dp bottom padding leaves space below the button inside the column.
        RoundButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp),
            title = buttonTitle,
            onAction = { onAction(ForgotPasswordAction.BACK_TO_LOGIN) }
        )
    }
}

/**
 * Centers a message and a single button on the full screen, and the button sends BACK_TO_LOGIN.
 */
@Composable
fun ResetPasswordExpiredScreen(
    message: String,
    backButtonTitle: String,
    onAction: (ForgotPasswordAction) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The 32dp gap separates the message from the button, and the 24sp line height spaces out
        // multi-line text.
        Text(
            text = message,
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 32.dp),
            color = Theme.colors.secondary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center,
            lineHeight = 24.sp
        )

        RoundButton(
            modifier = Modifier.fillMaxWidth(),
            title = backButtonTitle,
            onAction = { onAction(ForgotPasswordAction.BACK_TO_LOGIN) }
        )
    }
}

/**
 * Sample strings let the layout be checked with the theme applied, and the empty onAction makes
 * taps do nothing.
 */
@PhonePreview
@Composable
private fun ResetPasswordDonePreview() {
    RegistrationTheme {
        ResetPasswordDone(
            message = "New Password USA Today Needs to be at least 8 characters long and have a number",
            buttonTitle = "Continue",
            onAction = {}
        )
    }

}

/**
 * All five text strings are non-empty, so every line of the confirmation screen appears in the
 * preview.
 */
@PhonePreview
@Composable
private fun ResetPasswordConfirmationScreenPreview() {
    RegistrationTheme {
        ResetPasswordConfirmationScreen(
            message = "If we have an account for user@mail.example, we've started a password reset. Please follow the instructions in the email you receive.",
            email = "user@mail.example",
            checkSpam = "Remember to check your spam folder!",
            needHelp = "If you still need help accessing your account, you can contact us.",
            accountLink = "Account Issues",
            backToLogin = "Continue",
            onAction = {},
            onAccountLinkClick = {}
        )
    }
}

/**
 * The long message shows how the text wraps above the full-width button.
 */
@PhonePreview
@Composable
private fun ResetPasswordErrorScreenPreview() {
    RegistrationTheme {
        ResetPasswordErrorScreen(
            message = "We're sorry, but we're having trouble resetting your password at the moment. Please try again later.",
            buttonTitle = "BACK TO LOGIN",
            onAction = {}
        )
    }
}

/**
 * Previews the expired screen with a two-sentence message and an uppercase button title.
 */
@PhonePreview
@Composable
private fun ResetPasswordExpiredScreenPreview() {
    RegistrationTheme {
        ResetPasswordExpiredScreen(
            message = "We're sorry, but your password reset link has expired. Please request a new reset.",
            backButtonTitle = "BACK TO LOGIN",
            onAction = {}
        )
    }
}
