/*
 * Holds the passkey registration screen's UI state as a single status value.
 */
package wbmd.mobile.dialer.ui.screens.passkey

data class PasskeyRegisterState(val status: PasskeyStatus)
