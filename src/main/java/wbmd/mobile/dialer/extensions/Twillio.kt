/*
 * Maps audio devices and call states to what the dialer shows: icons, drawable ids, string tags
 * and status text. The device mappings use a `when` with no else over the sealed device types, so
 * any new device type needs a branch in each. A tag from toExtraStringValue turned back through
 * toAudioDeviceResId gives the same drawable as toResId.
 */
package wbmd.mobile.dialer.extensions

import com.twilio.audioswitch.AudioDevice
import wbmd.mobile.composetoolkit.UIText
import wbmd.mobile.dialer.R
import wbmd.mobile.dialer.common.DialerIcons
import wbmd.mobile.dialer.domain.models.CallStates

/**
 * The earpiece gets the inactive speaker icon and the speakerphone gets the active one.
 */
val AudioDevice.toIcon: DialerIcons
    get() = when (this) {
        is AudioDevice.BluetoothHeadset -> DialerIcons.BLUETOOTH_ACTIVE
        is AudioDevice.WiredHeadset -> DialerIcons.HEADSET_ACTIVE
        is AudioDevice.Earpiece -> DialerIcons.SPEAKER_INACTIVE
        is AudioDevice.Speakerphone -> DialerIcons.SPEAKER_ACTIVE
    }


/**
 * The earpiece maps to the active speaker drawable and the speakerphone to the inactive one.
 */
val AudioDevice.toResId: Int
    get() = when (this) {
        is AudioDevice.BluetoothHeadset -> R.drawable.dialer_bth_active
        is AudioDevice.WiredHeadset -> R.drawable.dialer_headphone_active
        is AudioDevice.Earpiece -> R.drawable.dialer_speaker_active
        is AudioDevice.Speakerphone -> R.drawable.dialer_speaker_inactive
    }


/**
 * Matching is exact and case-sensitive, so "speaker" or any other unmatched tag falls back to the
 * inactive speaker drawable, the same result as "Speaker".
 */
val String.toAudioDeviceResId: Int
    get() = when (this) {
        "Earpiece" -> R.drawable.dialer_speaker_active
        "Speaker" -> R.drawable.dialer_speaker_inactive
        "Bluetooth" -> R.drawable.dialer_bth_active
        "Wired" -> R.drawable.dialer_headphone_active
        else -> R.drawable.dialer_speaker_inactive
    }


/**
 * toAudioDeviceResId matches these tags exactly, so renaming one here means renaming it there too.
 */
val AudioDevice.toExtraStringValue: String
    get() = when (this) {
        is AudioDevice.BluetoothHeadset -> "Bluetooth"
        is AudioDevice.WiredHeadset -> "Wired"
        is AudioDevice.Earpiece -> "Earpiece"
        is AudioDevice.Speakerphone -> "Speaker"
    }


/**
 * Every state during a live call (connect, reconnect, muted, speaker, device change) shows the
 * connected string with message as its format argument. Other states use fixed strings.
 */
fun CallStates.toUIText(message: String = ""): UIText {
    return when (this) {
        CallStates.CALL_STARTING -> UIText.StringResource(R.string.dialer_connecting)
        CallStates.DID_START_RINGING -> UIText.StringResource(R.string.dialer_ringing)
        CallStates.DID_CONNECT -> UIText.StringResource(
            R.string.dialer_connected,
            arrayOf(message)
        )

        CallStates.IS_RECONNECTING -> UIText.StringResource(R.string.dialer_reconnecting)
        CallStates.DID_RECONNECT -> UIText.StringResource(
            R.string.dialer_connected,
            arrayOf(message)
        )

        CallStates.DID_FAIL_TO_CONNECT -> UIText.StringResource(R.string.dialer_failed_to_connect)
        CallStates.DID_DISCONNECT -> UIText.StringResource(R.string.dialer_call_ended)
        CallStates.CALL_ON_HOLD -> UIText.StringResource(R.string.dialer_call_on_hold)
        CallStates.CALL_MUTED -> UIText.StringResource(
            R.string.dialer_connected,
            arrayOf(message)
        )

        CallStates.CALL_ON_SPEAKER -> UIText.StringResource(
            R.string.dialer_connected,
            arrayOf(message)
        )

        // Shows the same call-ended text as DID_DISCONNECT.
        CallStates.CALL_ENDED -> UIText.StringResource(R.string.dialer_call_ended)
        CallStates.AUDIO_DEVICE_CHANGED -> UIText.StringResource(
            R.string.dialer_connected,
            arrayOf(message)
        )
    }
}
