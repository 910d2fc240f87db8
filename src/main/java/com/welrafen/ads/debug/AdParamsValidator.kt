/*
 * Checks a text field meant for custom ad parameters. Empty text passes; anything else must be a
 * JSON object in braces whose keys are all letters and digits. Values are not examined.
 */
package com.welrafen.ads.debug

import com.welrafen.ads.view.TextInput
import kotlin.text.RegexOption
import org.json.JSONObject

internal class AdParamsValidator(textInput: TextInput) : TextInput.TextInputValidator(textInput) {
    private val parameterName = "[A-Za-z0-9]+".toRegex(RegexOption.IGNORE_CASE)
    override fun validateInputType(): Boolean  {
        val input = textInput.text
        // Only truly empty text is skipped; unlike the other validators, whitespace-only text
        // fails the brace check.
        return if (input.length > 0) {
            try {
                if (input.startsWith("{") && input.endsWith("}")) {
                    val jsonObject = JSONObject(input)
                    val iterator = jsonObject.keys()
                    while (iterator.hasNext()) {
                        val key = iterator.next()
                        // For example {"pos":"1"} passes, but {"ad-unit":"x"} stops here on the
                        // hyphen.
                        if (!parameterName.matches(key)) {
                            showError("Invalid Parameter key: $key")
                            return false
                        }
                    }
                    return true
                } else {
                    showError("Invalid Parameters JSON string")
                    return false
                }
            } catch (ex: Exception) {
                showError("Invalid Parameters JSON string")
                return false
            }
        } else {
            true
        }
    }
}
