/*
 * Renders previews of PasswordRulesManager's password UI: two lock-card variants and the rule
 * checklist. Each lock-card preview passes one sample string through parsePasswordLockCardContent
 * and gives the destructured description and action to PasswordLockCard with a no-op click
 * handler. The checklist preview loads rules into the manager with setPatternValidations, then
 * reads validations back for PasswordValidationChecklist.
 */
package com.welrafen.registration.managers

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.welrafen.registration.view.theme.RegistrationTheme
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.sso.shared.api.model.metadata.Attributes

@PhonePreview
@Composable
private fun PasswordLockCardPreview() {
    // This sample joins a message and a button label with one pipe, unlike the next preview's
    // sample, which has no pipe.
    val content = "Your account has been locked due to too many failed attempts. please wait 30 minutes or contact support.|Contact Support"
    val (description, action) = PasswordRulesManager.parsePasswordLockCardContent(content)

    RegistrationTheme {
        Box(
            modifier = Modifier
                .background(Theme.colors.background)
                .padding(16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            PasswordRulesManager.PasswordLockCard(
                errorCode = ErrorCodeManager.ACCOUNT_LOCKOUT_ERROR_CODE,
                message = description,
                buttonText = action,
                onActionClick = {}
            )
        }
    }
}

@PhonePreview
@Composable
private fun PasswordWillLockCardPreview() {
    // This sample has no pipe, so the button gets whatever parsePasswordLockCardContent returns as
    // the action for pipe-free text.
    val content = "The Email and Password combination do not match! Your account will be locked after 3 failed attempts."
    val (description, action) = PasswordRulesManager.parsePasswordLockCardContent(content)

    RegistrationTheme {
        Box(
            modifier = Modifier
                .background(Theme.colors.background)
                .padding(16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            PasswordRulesManager.PasswordLockCard(
                errorCode = 113,
                message = description,
                buttonText = action,
                onActionClick = {}
            )
        }
    }
}

@PhonePreview
@Composable
private fun PasswordPatternPreview() {
    // Both the pattern alternatives and the message entries are pipe-separated, and each message
    // entry starts with a numeric code and a hyphen, as in 104-Password must include at least 8
    // characters.
    val attributes = Attributes(patternValidation = "^\\S*\$|^.{0,35}\$|^(?=.*[A-Z]).*\$|\\d|^(?=.*[\\u0021-\\u002f \\u003A-\\u0040 \\u005B-\\u0060 \\u007B-\\u007E \\u0100-\\u017F \\uFE50-\\uFE6B \\u00C0-\\u00FF ]{1,}).*\$|^.{8,}\$",
        patternErrMsg = "99-Password cannot include a space.|100-Password cannot exceed 35 characters.|101-Password must contain at least one upper case letter.|102-Password must contain at least one numeric character.|103-Password must contain at least one special character, such as (@, #, $, &#x00C4;, etc).|104-Password must include at least 8 characters.|105-Password cannot be the same as the email address.|106-Password cannot contain parts of the email address.")
    // Loads these rules into the manager before validations is read on the next line, so the
    // checklist gets the rules from these attributes.
    PasswordRulesManager.setPatternValidations(attributes)
    val validations = PasswordRulesManager.validations

    RegistrationTheme {
        Box(
            modifier = Modifier
                .background(Theme.colors.background),
            contentAlignment = Alignment.Center
        ) {
            // Test1234! has nine characters, no space, an upper case T, digits and the special
            // character !, and it is compared against an empty value.
            PasswordRulesManager.PasswordValidationChecklist(
                input = "Test1234!",
                compareFieldValue = "",
                validations = validations
            )
        }
    }
}
