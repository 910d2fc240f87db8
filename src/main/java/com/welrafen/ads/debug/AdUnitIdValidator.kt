/*
 * Checks that non-empty ad unit text is a slash, digits, then one or more slash-led segments
 * without whitespace; empty text passes.
 */
package com.welrafen.ads.debug

import com.welrafen.ads.view.TextInput
import kotlin.text.RegexOption

internal class AdUnitIdValidator(textInput: TextInput) : TextInput.TextInputValidator(textInput) {
    private val regexAdUnitId = "\\/[0-9]+((\\/[^\\s]+))+".toRegex(RegexOption.IGNORE_CASE)
    override fun validateInputType(): Boolean  {
        val input = textInput.text
        return if (input.isNotEmpty()) {
            val result =  regexAdUnitId.matches(input)
            // The message appears only when the showError flag is set.
            if (!result && showError) {
                showError("Invalid Ad Unit: $input")
            }
            result
        } else {
            true
        }
    }
}
