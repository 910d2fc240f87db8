/*
 * Snapshot of the dial pad screen, replaced through copy on each change. The defaults describe an
 * idle pad with no offices, an empty number and no call.
 */
package wbmd.mobile.dialer.ui.screens.dialpad

import com.twilio.audioswitch.AudioDevice
import wbmd.mobile.dialer.domain.models.CallStates
import wbmd.mobile.dialer.domain.models.OfficeNumber

/**
 * input holds the raw digits and formattedInput holds their display form. callingState stays null
 * until a call starts or the manager reports a state.
 */
data class DialPadState(
    val numbers: List<OfficeNumber> = emptyList(),
    val selectedNumber: OfficeNumber? = null,
    val input: String = "",
    val formattedInput: String = "",
    val isCalling: Boolean = false,
    val isKeypadVisible: Boolean = false,
    val callingState: CallStates? = null,
    val isMuted: Boolean = false,
    var timeElapsed: String = "",
    val isAudioMenuOpen: Boolean = false,
    val selectedAudioDevice: AudioDevice? = null,
    val isCallLocked: Boolean = false
)
