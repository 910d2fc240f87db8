package wbmd.mobile.dialer.ui.screens.passkey

import android.app.Activity
import wbmd.mobile.dialer.ui.navigation.DialerDestination

/**
 * Events sent from the passkey register screen.
 */
sealed class PasskeyRegisterEvent {
    /** Open the biometric settings. */
    data class OpenBiometricSettings(val activity: Activity) : PasskeyRegisterEvent()

    /** Show the full contact list. */
    data object ShowContactList : PasskeyRegisterEvent()

    /** Start setting up a passkey. */
    data class SetupPasskey(val activity: Activity) : PasskeyRegisterEvent()

    /** Navigate to an existing contact. */
    data class ViewContact(val destination: DialerDestination) : PasskeyRegisterEvent()

    /** Navigate to the "add contact" flow. */
    data class AddContact(val destination: DialerDestination) : PasskeyRegisterEvent()

    /** Back navigation was requested. */
    data object OnBackPressed : PasskeyRegisterEvent()
}
