/*
 * Turns pipe-separated rule patterns and messages into a shared list of password validations,
 * checks a password against them, and draws a Compose checklist and a lock/error card.
 * setPatternValidations must run before allAreValid, which reads the shared list; the checklist
 * instead takes its list as a parameter. Both allAreValid and the checklist use validationResults,
 * so for the same list the checklist and the pass/fail answer agree. Lock card text comes from a
 * pipe-separated reason string, and shouldShowPasswordLockCard gates the card on the error code
 * and the message.
 */
package com.welrafen.registration.managers

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.text.HtmlCompat
import com.welrafen.registration.customviews.RegistrationIcon
import com.welrafen.registration.customviews.RegistrationIcons
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.sso.shared.api.model.UserSelectedData
import wbmd.mobile.sso.shared.api.model.metadata.Attributes

object PasswordRulesManager {
    /**
     * Backing store that every caller of this object shares; validations returns this same list
     * typed as read-only, so a held reference sees later clears and refills.
     */
    private val mutableValidations = mutableListOf<PatternValidation>()
    val validations: List<PatternValidation>
        get() = mutableValidations

    // Set pattern validations from Attributes
    fun setPatternValidations(attributes: Attributes?) {
        // Clearing first makes each call replace the rules instead of appending; with null
        // attributes the list stays empty.
        this.mutableValidations.clear()

        val patterns = attributes?.patternValidation?.split("|") ?: emptyList()
        // Messages are split on "|" and then HTML-decoded, so entities become plain characters
        // before the "-" split below.
        val messages = attributes?.patternErrMsg?.split("|")?.map { decodeHtmlEntities(it) } ?: emptyList()

        // Parse each message of the form "code - message" into a code->message pair
        val codeToMsg = messages.mapNotNull {
            // limit = 2 keeps later dashes in the message, e.g. "105 - Must differ - please" gives
            // code "105" and message "Must differ - please". A message with no dash is dropped,
            // which shifts every later message one index earlier for the pairing below.
            val parts = it.split("-", limit = 2)
            if (parts.size == 2) parts[0].trim() to parts[1].trim() else null
        }

        // Patterns and messages are paired by index; a pattern with no message gets code "GEN" and
        // a numbered label, e.g. the third pattern with only two messages becomes "Validation rule
        // #3".
        patterns.forEachIndexed { idx, pattern ->
            val (code, msg) = codeToMsg.getOrNull(idx)
                ?: ("GEN" to "Validation rule #${idx + 1}")
            this.mutableValidations.add(PatternValidation(pattern, msg, code))
        }

        // If there are more messages than patterns, add them as non-pattern-based validations
        if (codeToMsg.size > patterns.size) {
            // Extra messages become rules with an empty pattern, which validationResults judges by
            // code against the compare field instead of by regex.
            for (idx in patterns.size until codeToMsg.size) {
                val (code, msg) = codeToMsg[idx]
                this.mutableValidations.add(PatternValidation("", msg, code))
            }
        }
    }

    // Check if all validations pass
    fun allAreValid(input: String, compareFieldValue: String?): Boolean {
        // With no validations, all() returns true, so any input passes.
        return validationResults(input, compareFieldValue, validations).all { it.second }
    }

    private fun decodeHtmlEntities(text: String): String {
        // toString() keeps only the text, dropping any styling spans the HTML produced.
        return HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
    }

    // Returns validation results without rendering UI
    private fun validationResults(
        input: String,
        compareFieldValue: String?,
        validations: List<PatternValidation>
    ): List<Pair<PatternValidation, Boolean>> {
        // Results keep the order of the validations, which the checklist relies on for row order.
        return validations.map { validation ->
            val isValid = when {
                // containsMatchIn passes if the regex matches anywhere in the input, not the whole
                // string; toRegex throws on an invalid pattern.
                validation.pattern.isNotEmpty() -> validation.pattern.toRegex().containsMatchIn(input)
                // Empty-pattern rules with a non-blank compare value: "105" needs an exact,
                // case-sensitive difference; "106" fails on containment either way, ignoring case,
                // e.g. "JohnDoe1" against "john" fails, and empty input always fails because every
                // string contains "". Other codes pass.
                !compareFieldValue.isNullOrBlank() -> when (validation.code) {
                    "105" -> input != compareFieldValue // password must differ from the compare field
                    "106" -> !(input.contains(
                        compareFieldValue,
                        ignoreCase = true
                    ) || compareFieldValue.contains(input, ignoreCase = true)) // password must NOT contain username or vice versa
                    else -> true
                }
                else -> input.isNotBlank()
            }
            // When the compare value is null or blank, every empty-pattern rule passes only for
            // non-blank input.
            validation to isValid
        }
    }

    // Checklist UI, shown only while at least one rule fails
    @Composable
    fun PasswordValidationChecklist(
        input: String,
        compareFieldValue: String?,
        validations: List<PatternValidation>
    ) {
        val results = validationResults(input, compareFieldValue, validations)
        // The checklist is shown only while some rule fails, so it disappears once all pass, and
        // it never shows for an empty list.
        val showChecklist = androidx.compose.runtime.remember(input, results) { results.any { !it.second } }
        if (showChecklist) {
            Column(
                modifier = Modifier
                    .padding(8.dp)
            ) {
                results.forEach { (validation, isValid) ->
                    // Dynamically choose color: error for invalid, tertiary for valid
                    val color = if (isValid) Theme.colors.tertiary else Theme.colors.error
                    Row(
                        modifier = Modifier.padding(horizontal = 0.dp, vertical = 4.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Check icon for valid, close icon for invalid
                        val icon = if (isValid) RegistrationIcons.CHECK else RegistrationIcons.CLOSE
                        RegistrationIcon(icon, tint = color)
                        Text(text = validation.message, color = color)
                    }
                }
            }
        }
    }

    /**
     * Reusable password lock/error card.
     * Checks for errorCode 107 internally and changes icon/color if true.
     * @param errorCode The error code to check (107 = account locked)
     * @param message The message to display
     * @param buttonText The text for the action button
     * @param onActionClick The callback for the action button
     */
    @Composable
    fun PasswordLockCard(
        errorCode: Int?,
        message: String,
        buttonText: String,
        onActionClick: () -> Unit
    ) {
        // The lock state is recomputed only when errorCode changes.
        val isLocked = remember(errorCode) { errorCode == ErrorCodeManager.ACCOUNT_LOCKOUT_ERROR_CODE }
        Column (
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth()
                .background(Theme.colors.errorContainer, shape = RoundedCornerShape(8.dp))
                .padding(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                val icon = if (isLocked) RegistrationIcons.LOCK else RegistrationIcons.WARNING
                // The locked icon is always tinted with the error color; the warning icon switches
                // to onError in dark theme.
                val iconColor = if (isLocked || !isSystemInDarkTheme()) Theme.colors.error else Theme.colors.onError
                RegistrationIcon(icon, modifier = Modifier
                    .size(42.dp)
                    .padding(end = 12.dp), tint = iconColor)
                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = message,
                        textAlign = TextAlign.Start,
                        style = TextStyle(
                            fontSize = 16.sp,
                            lineHeight = 22.sp,
                            fontWeight = FontWeight(400),
                            color = Theme.colors.secondary
                        ),
                        modifier = Modifier.padding(bottom = 4.dp)
                    )
                    // An empty buttonText hides the button, so a reason string with no second
                    // segment shows only the message.
                    if (buttonText.isNotEmpty()) {
                        TextButton(
                            onClick = onActionClick,
                            contentPadding = PaddingValues(0.dp),
                            modifier = Modifier
                                .align(Alignment.Start)
                                .padding(start = 0.dp)
                        ) {
                            Text(
                                text = buttonText,
                                style = TextStyle(
                                    fontSize = 20.sp,
                                    lineHeight = 24.sp,
                                    fontWeight = FontWeight.W400,
                                    color = MaterialTheme.colorScheme.primary
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Parses the lock reason string like [parsePasswordLockCardContent]; for an account lockout
     * without button text, the button info is taken from [getContactUsButtonInfo] when available.
     */
    internal fun parsePasswordLockCardContent(
        contentString: String?,
        isAccountLockOut: Boolean,
        getContactUsButtonInfo: () -> Pair<String, String>?
    ): Triple<String, String, String> {
        // Calls the one-argument overload; var destructuring lets the button fields be replaced
        // below while the message is kept as parsed.
        var (message, buttonText, buttonUrl) = parsePasswordLockCardContent(contentString)
        // The supplier is called only for a lockout with no parsed button text; if it returns
        // null, both button fields stay empty.
        if (isAccountLockOut && buttonText.isEmpty()) {
            getContactUsButtonInfo()?.let { (text, url) ->
                buttonText = text
                buttonUrl = url
            }
        }
        return Triple(message, buttonText, buttonUrl)
    }

    /**
     * Parses the lock reason string into a Triple of (message, buttonText, buttonUrl).
     * If the string does not contain '|', returns (string, "", "").
     */
    internal fun parsePasswordLockCardContent(contentString: String?): Triple<String, String, String> {
        val trimmed = contentString?.trim() ?: ""
        // Example: "Too many tries|Reset" gives ("Too many tries", "Reset", ""); segments after
        // the third are ignored, and null input gives ("", "", "").
        return if (trimmed.contains('|')) {
            val parts = trimmed.split("|")
            Triple(
                parts.getOrNull(0)?.trim().orEmpty(),
                parts.getOrNull(1)?.trim().orEmpty(),
                parts.getOrNull(2)?.trim().orEmpty()
            )
        } else {
            Triple(trimmed, "", "")
        }
    }

    /**
     * Returns true if the PasswordLockCard should be shown for the given UserSelectedData and field.
     * Checks error code, message, and field registration.
     */
    fun shouldShowPasswordLockCard(data: UserSelectedData?): Boolean {
        // Null data or a null errorCode returns false before the message is read.
        val code = data?.errorCode ?: return false
        val message = data.errorString.orEmpty()
        // Both a non-empty message and registration of the code for the "regPassword" field are
        // required.
        return message.isNotEmpty() && ErrorCodeManager.isErrorCodeRegisteredForField(code, "regPassword")
    }
}
