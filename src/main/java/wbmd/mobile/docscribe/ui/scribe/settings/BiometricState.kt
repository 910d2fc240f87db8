/*
 * Wraps the latest biometric callback outcome as a single state value.
 */
package wbmd.mobile.docscribe.ui.scribe.settings

data class BiometricState(
    val status: BiometricCallbackState
)
