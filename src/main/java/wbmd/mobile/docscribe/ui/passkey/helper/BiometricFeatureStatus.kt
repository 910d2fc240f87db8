/*
 * Reduces the biometric manager's availability check to three outcomes returned by
 * BiometricHelper.checkFeatureAvailable.
 */
package wbmd.mobile.docscribe.ui.passkey.helper

enum class BiometricFeatureStatus{
    AVAILABLE,
    UNAVAILABLE,
    NONE_ENROLLED
}
