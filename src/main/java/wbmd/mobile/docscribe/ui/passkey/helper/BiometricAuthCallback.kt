/*
 * Receives biometric prompt outcomes relayed by BiometricHelper: an error with its code and
 * message, a success with its result, or a rejected attempt.
 */
package wbmd.mobile.docscribe.ui.passkey.helper

import androidx.biometric.BiometricPrompt

interface BiometricAuthCallback {
    fun onAuthenticationError(errorCode: Int, errString: CharSequence)
    fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult)
    fun onAuthenticationFailed()
}
