/*
 * Lists the stages the passkey setup screen's status moves through.
 */
package wbmd.mobile.docscribe.ui.passkey

enum class PasskeyStatus {
    INIT,
    LOADING,
    SUCCESS,
    FAILURE,
    BIOMETRIC_SETTINGS,
    USER_CANCEL
}
