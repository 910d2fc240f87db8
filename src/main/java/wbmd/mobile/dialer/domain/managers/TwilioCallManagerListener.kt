/*
 * Declares the call-control operations and audio-device queries that TwilioCallManager implements,
 * with state changes flowing back through the delegate.
 */
package wbmd.mobile.dialer.domain.managers

import com.twilio.audioswitch.AudioDevice
import wbmd.mobile.dialer.domain.models.TwilioCallManagerDelegate
import wbmd.mobile.dialer.ui.screens.dialpad.NumPadKeys

interface TwilioCallManagerListener {
    /**
     * Receiver of call-state and elapsed-time reports; while it is null, TwilioCallManager only
     * stores the latest state.
     */
    var delegate: TwilioCallManagerDelegate?
    fun setupAccess(accessToken: String, phone: String)
    fun makeCall()
    fun endCall()
    fun startCallService()
    fun stopCallService()
    fun toggleSpeaker()
    fun toggleOnHold()
    fun toggleMute()
    fun sendDigits(digits: String, key: NumPadKeys)
    fun isMuted(): Boolean
    fun isOnHold(): Boolean
    fun setAudioDevice(device: AudioDevice)
    fun getDevices(): List<AudioDevice>
    fun getCurrentAudioDevice(): AudioDevice?
    fun resetAndReturnDefaultAudioDevice(): AudioDevice?

    fun isActiveCall(): Boolean
}
