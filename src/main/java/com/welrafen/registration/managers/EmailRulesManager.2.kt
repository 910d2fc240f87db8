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

@PhonePreview
@Composable
private fun InfoCardPreview() {
    // Sample content holding message, secondary text and image URL separated by '|', in the order
    // they are destructured below.
    val testParameter =
        "We have sent you a verification email. Please click the link included in the email to complete your account.|Back To Registration|https://img.example/core/registration/img/sso/risky.svg"

    val (
        message,
        secondaryText,
        imageUrl,
    ) = EmailRulesManager.parseInfoCardContent(testParameter)

    RegistrationTheme {

        // Padding comes after background, so the themed colour also fills the 16 dp margin.
        Box(
            modifier = Modifier
                .background(Theme.colors.background)
                .padding(16.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // The empty onCtaClick means the preview ignores taps.
            EmailRulesManager.InfoCard(
                message = message,
                secondaryMessage = secondaryText,
                imageUrl = imageUrl,
                onCtaClick = {},
            )
        }

    }

}
