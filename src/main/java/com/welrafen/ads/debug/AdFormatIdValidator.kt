/*
 * Checks a text field meant for custom format IDs. Blank or whitespace-only text passes; any other
 * text must be a bracketed JSON array whose every element, read as a string, parses as a Long. The
 * first failure shows an error and returns false.
 */
package com.welrafen.ads.debug

import com.welrafen.ads.view.TextInput
import org.json.JSONArray

internal class AdFormatIdValidator(textInput: TextInput) : TextInput.TextInputValidator(textInput) {
    override fun validateInputType(): Boolean  {
        val input = textInput.text
        return if (input.trim().length == 0) {
            true
        } else if (input.length > 0) {
            try {
                if (input.startsWith("[") && input.endsWith("]")) {
                    val jsonArray = JSONArray(input)
                    for (x in 0 .. jsonArray.length() - 1) {
                        val value = jsonArray.getString(x)
                        // getString also turns numbers into text, so [12345] and ["12345"] both
                        // pass while ["12a"] fails here.
                        if (value.toLongOrNull() == null) {
                            showError("Invalid Ad Format ID: $value")
                            return false
                        }
                    }
                    return true
                } else {
                    showError("Invalid Banner Format IDs JSON array")
                    return false
                }
            } catch (ex: Exception) {
                showError("Invalid Banner Format IDs JSON array")
                return false
            }
        } else {
            true
        }
    }
}
