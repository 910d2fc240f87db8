/*
 * Splits a backend content string into a warning card's message, button label and image URL, draws
 * that card with Compose, and decides whether a user's selected e-mail data carries a validation
 * error worth showing. getValidations reads the error code from UserSelectedData and fires the
 * shared onRiskyEmailDetected listener for a fixed set of codes. It then leaves the final answer
 * to ErrorCodeManager. As the preview shows, the triple from parseInfoCardContent is passed field
 * by field into InfoCard.
 */
package com.welrafen.registration.managers

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welrafen.registration.customviews.RegistrationIcon
import com.welrafen.registration.customviews.RegistrationIcons

import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.sso.shared.api.model.UserSelectedData
import wbmd.mobile.sso.shared.api.model.metadata.Attributes
import androidx.compose.foundation.layout.Box
import com.welrafen.registration.view.theme.RegistrationTheme
import wbmd.mobile.composetoolkit.PhonePreview

object EmailRulesManager {

    /**
     * Single nullable listener held on the singleton object, so setting it replaces any earlier
     * one and it lasts as long as the process; getValidations passes it the user's data value.
     */
    var onRiskyEmailDetected: ((String?) -> Unit)? = null
    /**
     * Codes that fire onRiskyEmailDetected, matched with contains regardless of whether an error
     * message is present or the code is registered.
     */
    private val riskyErrorCodes = listOf(106, 109, 110, 111, 113)

    /**
     * Lays out a rounded card with a warning icon beside a column holding the message and, only
     * when buttonText is non-empty, a text button that calls onActionClick.
     */
    @Composable
    fun InfoCard(
        message: String,
        buttonText: String,
        imageUrl: String,
        onActionClick: () -> Unit
    ) {
        // Padding before background insets the coloured card from the surrounding layout, while
        // the padding after background spaces the content inside it, so reordering these modifiers
        // changes which area is coloured.
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(top = 16.dp)
                .fillMaxWidth()
                .background(color = Theme.colors.onErrorContainer, shape = RoundedCornerShape(8.dp))
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Top row: Icon + message/button
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The 12 dp end padding is applied inside the 32 dp size, so the icon itself draws
                // in the remaining 20 dp and the padding acts as the gap before the text.
                RegistrationIcon(
                    RegistrationIcons.WARNING,
                    modifier = Modifier
                        .size(32.dp)
                        .padding(end = 12.dp)
                )

                // Column containing message and button (message above, button below)
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Dynamic message — can wrap multiple lines inside this column
                    Text(
                        text = message,
                        modifier = Modifier
                            .padding(top = 6.dp, bottom = 4.dp),
                        style = TextStyle(
                            color = Theme.colors.secondary,
                            fontSize = 16.sp,
                            fontWeight = FontWeight(400),
                            lineHeight = 22.sp
                        ),
                        textAlign = TextAlign.Start
                    )

                    // Action button/link placed below the message, left-aligned within the column
                    if (buttonText.isNotEmpty()) {
                        // Zero content padding with start alignment keeps the label's left edge in
                        // line with the message text above it.
                        TextButton(
                            onClick = onActionClick,
                            modifier = Modifier
                                .align(Alignment.Start)
                                .padding(start = 0.dp), // flush-left inside container padding
                            contentPadding = PaddingValues(0.dp) // no extra internal padding
                        ) {
                            Text(
                                text = buttonText,
                                style = TextStyle(
                                    color = MaterialTheme.colorScheme.primary,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight(600),
                                    lineHeight = 22.sp
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Parse the backend content string into (message, buttonText, imageUrl).
     * If the string contains '|' separators, split into pieces; otherwise return (contentString, "", "").
     */
    fun parseInfoCardContent(contentString: String?): Triple<String, String, String> {
        // Trim null/empty strings safely
        val content = contentString?.trim().orEmpty()
        // With no separator the trimmed string is the whole message; null or blank input yields
        // three empty strings.
        if (!content.contains('|')) {
            // Return the whole string as the primary message; other parts are empty
            return Triple(content, "", "")
        }

        // Split on '|' and trim each piece
        val parts = content.split("|").map { it.trim() }
        // For "Msg | Back" the parts are ["Msg", "Back"], so imageUrl falls back to "" through
        // getOrNull; pieces after the third are ignored.
        val message = parts.getOrNull(0).orEmpty()
        val buttonText = parts.getOrNull(1).orEmpty()
        val imageUrl = parts.getOrNull(2).orEmpty()
        return Triple(message, buttonText, imageUrl)
    }


    // Notifies the listener about risky e-mail error codes; true when an error message is present
    // and the code is registered for validation.
    fun getValidations(attributes: Attributes?, currentUserSelectedData: UserSelectedData?): Boolean {
        // Null data returns false without calling the listener.
        currentUserSelectedData?.let {
            if (it.errorCode == null)
                return false

            // The null case already returned above, so the non-null assertion holds here.
            val error = it.errorCode!!
            val isEmptyErrorString = it.errorString.isNullOrEmpty()
            // The listener fires before the registration check, so it can run even when the
            // function returns false, for example a risky code with an empty errorString.
            if (riskyErrorCodes.contains(error)) {
                onRiskyEmailDetected?.invoke(it.dataValue)
            }
            // Example: code 106 with errorString "Invalid" returns true only if ErrorCodeManager
            // registers 106 for validation; a null or empty errorString gives false whatever the
            // code.
            return !isEmptyErrorString && ErrorCodeManager.isErrorCodeRegisteredForFieldForValidation(error)
        }
        return false
    }
}

/**
 * Preview feeds a three-part sample string through parseInfoCardContent and renders the resulting
 * card on the theme background.
 */
@PhonePreview
@Composable
private fun InfoCardPreview() {
    val testParameter =
        "We have sent you a verification email. Please click the link included in the email to complete your account.|Back To Registration|https://img.example/core/registration/img/sso/risky.svg"

    // The second part of the triple becomes the button label, so the sample shows a text button
    // below the message.
    val (
        message,
        secondaryText,
        imageUrl,
    ) = EmailRulesManager.parseInfoCardContent(testParameter)

    RegistrationTheme {

        Box(
            modifier = Modifier
                .background(Theme.colors.background)
                .padding(16.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            EmailRulesManager.InfoCard(
                message = message,
                buttonText = secondaryText,
                imageUrl = imageUrl,
                onActionClick = {},
            )
        }

    }

}
