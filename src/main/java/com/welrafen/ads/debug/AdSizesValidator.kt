/*
 * Checks a text field meant for banner ad sizes. Empty or whitespace-only text passes; otherwise
 * it must be a bracketed JSON array whose every element is digits, an x, then digits. The first
 * bad element or parse failure shows an error and returns false.
 */
package com.welrafen.ads.debug

import com.welrafen.ads.view.TextInput
import kotlin.text.RegexOption
import org.json.JSONArray

internal class AdSizesValidator(textInput: TextInput) : TextInput.TextInputValidator(textInput) {
    /**
     * IGNORE_CASE lets "320X50" pass as well as "320x50", while "fluid" or "320x" fail.
     */
    val regexAdSize = "^[0-9]+x[0-9]+$".toRegex(RegexOption.IGNORE_CASE)

    override fun validateInputType(): Boolean  {
        val input = textInput.text
        return if (input.isNotEmpty()) {
            if (input.trim().isEmpty()) {
                true
            } else {
                try {
                    // The bracket check uses the untrimmed text, so a space before [ is rejected.
                    if (input.startsWith("[") && input.endsWith("]")) {
                        val jsonArray = JSONArray(input)
                        for (x in 0 .. jsonArray.length() - 1) {
                            val value = jsonArray.getString(x)
                            if (!regexAdSize.matches(value)) {
                                showError("Invalid Ad Size: $value")
                                return false
                            }
                        }
                        true
                    } else {
                        showError("Invalid Banner Ad Size JSON array")
                        false
                    }
                } catch (ex: Exception) {
                    showError("Invalid Banner Ad Size JSON array")
                    false
                }
            }
        } else {
            true
        }
    }
}
