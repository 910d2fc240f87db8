/*
 * Models biometric prompt outcomes as view events: an initial value, an error with its code and
 * message, a success with its result, or a failure.
 */
package wbmd.mobile.docscribe.ui.scribe.settings

import androidx.biometric.BiometricPrompt
import wbmd.mobile.docscribe.ui.base.ViewEvent

sealed class BiometricCallbackState: ViewEvent {
    data object Init: BiometricCallbackState()
    class AuthenticationError(val errorCode: Int, val errString: CharSequence): BiometricCallbackState()
    class AuthenticationSucceeded(val result: BiometricPrompt.AuthenticationResult): BiometricCallbackState()
    data object AuthenticationFailed: BiometricCallbackState()
}
