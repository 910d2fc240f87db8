/*
 * Turns form data scraped from a sign-in web page by injected JavaScript into a
 * SignInWithAppleResult, delivered through the callback. The companion's script strings call
 * processFormData or finishWebVIew on a JavaScript object registered under NAME. JS_TO_INJECT
 * serializes each form as name=value pairs joined by '|'. processFormData splits that string,
 * picks the code, state, id_token and user fields, and decodes the token payload for subject and
 * email. It reports success only when a token exists and the received state equals expectedState;
 * the button and notice scripts report Cancel.
 */
package com.beltenex.thirdpartysignon.applesso.views

import android.util.Base64
import android.webkit.JavascriptInterface
import com.beltenex.thirdpartysignon.applesso.SignInWithAppleResult
import org.json.JSONObject
import java.nio.charset.Charset

internal class SignInWebViewClient(
    private val expectedState: String, private val callback: (SignInWithAppleResult) -> Unit
) {
    /**
     * JS_TO_INJECT calls this once per form in the document, so the callback can fire once per
     * form. For each key, the first segment whose text begins with that key is used.
     */
    @JavascriptInterface
    fun processFormData(formData: String) {
        val keyValues = formData.split(FORM_DATA_SEPARATOR)
        val fieldCode = keyValues.firstOrNull { it.startsWith(CODE) }
        var fieldState = keyValues.firstOrNull { it.startsWith(STATE) }
        val fieldIdToken = keyValues.firstOrNull { it.startsWith(ID_TOKEN) }
        val fieldUser = keyValues.firstOrNull { it.startsWith(USER) }

        // Fallback example: for the segment "xstate=abc", the code takes the text from "state"
        // onward, giving "state=abc".
        if (fieldState == null) {
            // Fall back to the first field that mentions the state key, starting at that key
            fieldState = keyValues.firstOrNull { it.contains(STATE) }
                ?.let { it.substring(it.indexOf(STATE)) }
        }

        val errorString: String
        if (fieldCode != null && fieldState != null) {
            val receivedState: String
            val code: String
            var idToken: String? = null
            var firstName = ""
            var lastName = ""
            var participantId = ""
            var emailId = ""

            // substringAfter splits at the first '=', so "code=a=b" yields "a=b". A segment with
            // no '=' is returned whole.
            receivedState = fieldState.substringAfter(KEY_VALUE_SEPARATOR)

            code = fieldCode.substringAfter(KEY_VALUE_SEPARATOR)

            if (fieldIdToken != null) {
                idToken = fieldIdToken.substringAfter(KEY_VALUE_SEPARATOR)
            }

            if (fieldUser != null) {
                // JSONObject and getJSONObject throw JSONException on malformed text or a missing
                // "name" object. That exception leaves this method without invoking the callback.
                val json = JSONObject(fieldUser.substringAfter(KEY_VALUE_SEPARATOR))
                val firstNameJson = json.getJSONObject("name")
                firstName = firstNameJson.optString("firstName")
                lastName = firstNameJson.optString("lastName")
                emailId = json.optString("email")
            }

            // The token's second dot-separated segment is its payload. Its "email" replaces any
            // email taken from the user field, and optString yields "" when the key is absent.
            idToken?.split(".")
                ?.takeIf { it.isNotEmpty() && it.size >= 2 }
                ?.elementAtOrNull(1)
                ?.run {
                    JSONObject(getJson(this)).apply {
                        participantId = optString("sub")
                        emailId = optString("email")
                    }
                }

            // Code and state alone are not enough; without an id_token the result is Failure.
            if (idToken == null) {
                errorString = "Error, couldn't find the required info."
                callback(SignInWithAppleResult.Failure(IllegalArgumentException(errorString)))
            } else if (receivedState == expectedState) {
                callback(
                    SignInWithAppleResult.Success(
                        idToken!!, code, participantId, emailId, firstName, lastName
                    )
                )
            } else {
                errorString = "state does not match"
                callback(SignInWithAppleResult.Failure(IllegalArgumentException(errorString)))
            }
        } else {
            errorString = "Error, couldn't find the required info."
            callback(SignInWithAppleResult.Failure(IllegalArgumentException(errorString)))
        }
    }

    @JavascriptInterface
    fun finishWebVIew() {
        callback(SignInWithAppleResult.Cancel)
    }

    private fun getJson(strEncoded: String): String {
        // URL_SAFE decoding matches the '-' and '_' alphabet of token segments; invalid input
        // makes Base64.decode throw IllegalArgumentException.
        val decoder = Base64.decode(strEncoded, Base64.URL_SAFE)
        return String(decoder, Charset.forName("UTF-8"))
    }

    companion object {
        const val APPLE_SUCESSFULL_LOGIN_CONFIRM_SCREEN_URI =
            "https://appleid.apple.com/appleauth/auth/oauth/consent?response_type=code%20"
        const val APPLE_FORGOT_PASSWORD_URI = "https://iforgot.apple.com"
        const val NAME = "SignInWebViewClient"

        /**
         * Calls finishWebVIew at injection time if a web-reset-notification element is already
         * present.
         */
        val JS_FRAGMENT_APPLE_NUMBER_NOTIFICATION = "var pTags = document.getElementsByTagName('web-reset-notification');\n" +
                "\n" +
                "function closeWebView() {\n" +
                "    window.${NAME}.finishWebVIew();\n" +
                "}\n" +
                "\n" +
                "if(document.body.querySelector('web-reset-notification') != null){\n" +
                "    closeWebView();\n" +
                "}\n" +
                "\n"

        /**
         * Only nav-cancel elements that exist when the script runs get the click listener.
         */
        val JS_CANCEL_BUTTON_AFTER_LOGIN = "var cancelButton = document.getElementsByClassName('nav-cancel');\n" +
                "\n" +
                "function closeWebView(){\n" +
                "    window.${NAME}.finishWebVIew();\n" +
                "}\n" +
                "\n" +
                "for(var i = 0; i < cancelButton.length; i++){\n" +
                "    cancelButton[i].addEventListener('click',closeWebView);\n" +
                "}\n"

        val JS_DONE_BUTTON = " var buttons = document.getElementsByClassName('iforgot-btn');\n" +
                " \n" +
                " function closeWebView(){\n" +
                "     window.${NAME}.finishWebVIew();\n" +
                " }\n" +
                "\n" +
                "for(var i = 0; i < buttons.length; i++){\n" +
                "    buttons[i].addEventListener('click',closeWebView);\n" +
                "}\n" +
                " "

        /**
         * Every pair ends with '|', so splitting leaves a trailing empty segment. Names and values
         * are not escaped, so a value containing '|' or '=' changes how the Kotlin side splits it.
         */
        val JS_TO_INJECT = "function parseForm(form){\n" +
                "    var values = '';\n" +
                "    for(var i=0 ; i< form.elements.length; i++){\n" +
                "        values += \n" +
                "            form.elements[i].name + \n" +
                "            '=' + \n" +
                "            form.elements[i].value + \n" +
                "            '|'\n" +
                "    }\n" +
                "    window.${NAME}.processFormData(values);\n" +
                "}\n\n" +
                "for(var i=0 ; i< document.forms.length ; i++){\n" +
                "    parseForm(document.forms[i]);\n" +
                "}"

        /**
         * These separators must match the '=' and '|' written by JS_TO_INJECT.
         */
        private const val FORM_DATA_SEPARATOR = "|"
        private const val KEY_VALUE_SEPARATOR = "="
        private const val CODE = "code"
        private const val STATE = "state"
        private const val ID_TOKEN = "id_token"
        private const val USER = "user"
    }
}
