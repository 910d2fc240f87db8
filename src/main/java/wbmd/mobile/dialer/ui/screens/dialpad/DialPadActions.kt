/*
 * Every button the dial pad can send, as a DialPadActions value. Digit presses carry the key and a
 * Context, and the view model splits these actions into number editing and in-call controls.
 */
package wbmd.mobile.dialer.ui.screens.dialpad

import android.content.Context

sealed class DialPadActions {
    data object CallKeyPressed : DialPadActions()
    data object DelKeyPressed : DialPadActions()
    data class NumKeyPressed(val key: NumPadKeys, val context: Context) : DialPadActions()
    data object KeyPadKeyPressed : DialPadActions()
    data object SpeakerKeyPressed : DialPadActions()
    data object DeclineKeyPressed : DialPadActions()
    data object MuteKeyPressed : DialPadActions()
    data object HideKeyPressed : DialPadActions()
}
