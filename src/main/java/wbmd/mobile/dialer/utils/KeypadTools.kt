/*
 * Formats keypad input into display form, checks it, and converts it to a +1 dialing string; every
 * function is stateless.
 */
package wbmd.mobile.dialer.utils

import kotlin.text.Regex

object KeypadTools {
    /**
     * Keeps digits only, so "(555) 123-4567" gives "+15551234567", and a leading 1 is not doubled.
     */
    internal fun preparePhoneNumberForCall(formattedNumber: String): String {
        val digitsPhoneNumber = formattedNumber.filter { it.isDigit() }

        return if (digitsPhoneNumber.startsWith("1")) {
            "+$digitsPhoneNumber"
        } else {
            "+1$digitsPhoneNumber"
        }
    }

    internal fun formatPhoneNumber(input: String): String {
        // Keep only digits, '*' and '#'
        val digits = input.filter { c -> c.isDigit() || c == '*' || c == '#' }

        // A leading 1 counts as a country prefix only past ten characters, so "15551234567" gives
        // "1 (555) 123-4567" while "1234567890" gives "(123) 456-7890".
        val hasPrefix = digits.startsWith("1") && digits.length > 10

        // Partial input is formatted as it grows, so "55512" becomes "(555) 12".
        return if (digits.length < 4){
            digits
        }else if (digits.length < 7){
            "(${digits.take(3)}) ${digits.drop(3)}"
        }else{

            if (hasPrefix) {
                val prefix = digits.first()
                val firstPart = digits.substring(1, 4)
                val secondPart = digits.substring(4, 7)
                val thirdPart = digits.substring(7,digits.length)

                "$prefix ($firstPart) $secondPart-$thirdPart"
            } else {
                val firstPart = digits.take(3)
                val secondPart = digits.substring(3, 6)
                val thirdPart = digits.substring(6,digits.length)

                "($firstPart) $secondPart-$thirdPart"
            }
        }
    }

    internal fun isValidPhoneNumber(formattedPhoneNumber: String?): Boolean {
        // This is a whole-string match, so the prefixed "1 (555) 123-4567" form fails.
        val regex = Regex("""\(\d{3}\) \d{3}-\d{4}""") //(XXX) XXX-XXXX
        return formattedPhoneNumber != null && regex.matches(input = formattedPhoneNumber)
    }

    internal fun hasValidPhoneNumberLength(number: String): Boolean {
        // Rule 1: Empty or blank is invalid
        if (number.isBlank()) return false;

        // Rule 2: Extract digits only
        val digits = number.filter { it.isDigit() };

        // Rule 3: Length varies depending on the leading '1'
        return when {
            // Only digits are counted, so "1 (555) 123-4567" passes with eleven.
            digits.startsWith("1") -> digits.length == 11;
            else -> digits.length == 10;
        }
    }
}
