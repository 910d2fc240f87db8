/*
 * Lists the seven states a passkey flow can report.
 */
package wbmd.mobile.dialer.ui.screens.passkey

enum class PasskeyStatus {
    INIT,
    LOADING,
    SUCCESS,
    FAILURE,
    BIOMETRIC_SETTINGS,
    USER_CANCEL,
    SHOW_CONTACT_LIST
}
