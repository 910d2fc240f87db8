/*
 * Wraps the Twilio Voice SDK to place outgoing calls and answer or reject incoming invites,
 * routing call audio through AudioSwitch and reporting each state change to a delegate.
 * setActivityAndStart must run first because it assigns the context that the lazy AudioSwitch,
 * Voice.connect, the service intents and the broadcasts all need; setupAccess must then run before
 * makeCall. After a connect or accept, the SDK drives callListener, which sets or clears
 * activeCall, activates or deactivates audio and starts or stops a one-second timer. Each timer
 * tick publishes the formatted elapsed time to the delegate and as a package-scoped broadcast.
 */
package wbmd.mobile.dialer.domain.managers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Build
import android.os.Parcelable
import android.util.Log
import com.twilio.audioswitch.AudioDevice
import com.twilio.audioswitch.AudioSwitch
import com.twilio.voice.Call
import com.twilio.voice.CallException
import com.twilio.voice.CallInvite
import com.twilio.voice.ConnectOptions
import com.twilio.voice.Voice
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import wbmd.mobile.dialer.domain.models.CallStates
import wbmd.mobile.dialer.domain.models.TwilioCallManagerDelegate
import wbmd.mobile.dialer.domain.service.TwilioCallService
import wbmd.mobile.dialer.extensions.findActivity
import wbmd.mobile.dialer.extensions.toExtraStringValue
import wbmd.mobile.dialer.ui.screens.dialpad.NumPadKeys

class TwilioCallManager(private val soundPoolManager: SoundPoolManager): TwilioCallManagerListener {

    companion object {
        private const val TAG = "TwilioCallManager"
    }

    /**
     * Empty until setupAccess runs, and makeCall refuses to dial while it is empty.
     */
    private var accessToken: String = ""
    private var phoneNumber: String = ""
    /**
     * Being lateinit, reading this before setActivityAndStart assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    override var delegate: TwilioCallManagerDelegate? = null

    // Call
    private var activeCall: Call? = null
    private var activeCallInvite: CallInvite? = null
    private var callState: CallStates? = null
    private var uuid: UUID? = null

    /**
     * Lazy, so the AudioSwitch is built on first use; that first use must come after context is
     * assigned.
     */
    private val audioSwitch: AudioSwitch by lazy {
        AudioSwitch(context = context)
    }
    /**
     * Delegates.notNull throws IllegalStateException if this is read before
     * handleIncomingCallIntent assigns it.
     */
    private var activeCallNotificationId by Delegates.notNull<Int>()
    /**
     * Holds the activity's volume stream as it was before it was switched to the voice-call
     * stream, or 0 when no activity is found.
     */
    private var savedVolumeControlStream: Int = 0
    private var isHiddenPad: Boolean = false

    // Timer
    private var timer: Timer = Timer()
    /**
     * Milliseconds of connected time, advanced by 1000 on each timer tick and reset to 0 by
     * stopTimer.
     */
    private var elapsedTime: Long = 0

    override fun isMuted(): Boolean {
        return activeCall?.isMuted ?: false
    }
    override fun isOnHold(): Boolean {
        return activeCall?.isOnHold ?: false
    }
    override fun getCurrentAudioDevice(): AudioDevice? {
        return audioSwitch.selectedAudioDevice
    }
    override fun getDevices(): List<AudioDevice> {
        return audioSwitch.availableAudioDevices
    }

    override fun isActiveCall(): Boolean {
        return activeCall != null
    }

    // region Title
    fun setFormattedTime() {
        val formattedTime = formatElapsedTime(elapsedTime)
        delegate?.timeElapsed(
            time = formattedTime
        )
        sendTitleUpdateBroadcast(formattedTime)
    }

    private fun formatElapsedTime(elapsedTime: Long): String {
        // Integer division drops partial seconds; for example, 3725000 ms gives 3725 s, which is 1
        // h, 2 min and 5 s, formatted as "01:02:05", while 65000 ms gives "01:05".
        val elapsedTimeSeconds = (elapsedTime / 1000).toInt()
        val hours = elapsedTimeSeconds / 3600
        val minutes = (elapsedTimeSeconds % 3600) / 60
        val seconds = elapsedTimeSeconds % 60

        return if (hours > 0) {
            String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.US, "%02d:%02d", minutes, seconds)
        }
    }

    private fun sendTitleUpdateBroadcast(title: String) {
        val intent = Intent("wbmd.mobile.dialer.ELAPSED_TIME_UPDATE").apply {
            // setPackage restricts delivery to receivers inside this app.
            setPackage(context.packageName)
            putExtra("title_lock_call_intent", title)
            putExtra("phone_number_lock_call_intent", phoneNumber)
            putExtra("is_muted_lock_call_intent", isMuted())
            putExtra("audio_device_lock_call_intent", getCurrentAudioDevice()?.toExtraStringValue)
            putExtra("is_hidden_pad_lock_call_intent", isHiddenPad)
        }
        context.sendBroadcast(intent)
    }
    // endregion

    fun setActivityAndStart(context: Context) {
        this.context = context
        // The current stream is saved before the next statement overwrites it.
        savedVolumeControlStream = this.context.findActivity()?.volumeControlStream ?: 0
        // Route the hardware volume keys to the voice call stream
        this.context.findActivity()?.volumeControlStream =
            AudioManager.STREAM_VOICE_CALL
        registerForCallInvites()
        startAudioSwitch()
    }

    override fun setupAccess(accessToken: String, phone: String) {
        this.accessToken = accessToken
        phoneNumber = phone
    }

    override fun makeCall() {
        if (this.accessToken.isEmpty() || phoneNumber.isEmpty()) {
            Log.e(TAG, "Access token or phone number not set.")
            return
        }

        // A fresh UUID marks each outgoing attempt, and endCall clears it.
        uuid = UUID.randomUUID()
        notifyState(CallStates.CALL_STARTING)
        val connectOptions = ConnectOptions.Builder(accessToken)
            .params(mapOf("To" to phoneNumber))
            .build()
        // connect returns a Call at once, but the later states (ringing, connected, failed) arrive
        // only through callListener.
        activeCall = Voice.connect(context, connectOptions, callListener)
    }

    override fun endCall() {
        activeCall?.disconnect()
        // The reference is cleared without waiting for the SDK, so the delegate gets CALL_ENDED at
        // once, and onDisconnected may follow with DID_DISCONNECT.
        activeCall = null
        uuid = null
        notifyState(CallStates.CALL_ENDED)
    }

    override fun startCallService() {
        // The foreground service is started only while a call object exists.
        if (activeCall == null) {
            return
        }

        val serviceIntent = Intent(context, TwilioCallService::class.java)
        context.startForegroundService(serviceIntent)
    }

    override fun stopCallService() {
        val serviceIntent = Intent(context, TwilioCallService::class.java)
        context.stopService(serviceIntent)
    }

    override fun toggleMute() {
        // Mute is flipped by inverting the current state; with no call, nothing changes, but
        // CALL_MUTED is still reported.
        activeCall?.mute(!isMuted())
        notifyState(CallStates.CALL_MUTED)
    }

    override fun toggleOnHold() {
        activeCall?.hold(!isOnHold())
        notifyState(CallStates.CALL_ON_HOLD)
    }

    override fun sendDigits(digits: String, key: NumPadKeys) {
        activeCall?.sendDigits(digits)
        // The local keypad tone plays even when there is no call to carry the DTMF digits.
        soundPoolManager.playKeypadTone(key)
    }

    override fun setAudioDevice(device: AudioDevice) {
        audioSwitch.selectDevice(device)
    }

    override fun resetAndReturnDefaultAudioDevice(): AudioDevice? {
        // Picks the first earpiece among the available devices; when none exists, the selection is
        // left unchanged and null is returned.
        val speaker = getDevices().find { it is AudioDevice.Earpiece }
        speaker?.let {
            setAudioDevice(it)
        }
        return speaker
    }

    override fun toggleSpeaker() {
    }

    private fun startAudioSwitch() {
        // The callback's device arguments are ignored; listeners re-read the state through
        // getCurrentAudioDevice and getDevices.
        audioSwitch.start { _, _ ->
            notifyState(CallStates.AUDIO_DEVICE_CHANGED)
        }
    }

    // region timer
    private fun startTimer() {
        // A new Timer is needed on each start because a cancelled java.util.Timer cannot schedule
        // again.
        timer = Timer()
        // The first run is at Date(), so the display jumps to 00:01 immediately; ticks run on the
        // Timer's own thread, so delegate and broadcast calls happen off the main thread.
        timer.schedule(object : TimerTask() {
            override fun run() {
                elapsedTime += 1000
                setFormattedTime()
            }
        }, Date(), 1000)
    }

    private fun stopTimer() {
        elapsedTime = 0
        // "00:00" is published before cancelling, so listeners see the reset display.
        setFormattedTime()
        timer.cancel()
    }
    //endregion

    // region notify
    private fun notifyState(state: CallStates, error: Exception? = null) {
        // Records the latest state before forwarding it; with a null delegate, the state is only
        // stored.
        callState = state
        delegate?.callingState(state, error)
    }
    //endregion

    // region Incoming Call
    private fun registerForCallInvites() {
    }

    private inner class VoiceBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only incoming and cancel actions are forwarded; all others are dropped here.
            intent.action?.let { action ->
                if (action == "ACTION_INCOMING_CALL" || action == "ACTION_CANCEL_CALL") {
                    handleIncomingCallIntent(intent)
                }
            }
        }
    }

    private fun handleIncomingCallIntent(intent: Intent?) {
        intent?.action ?: return

        val action = intent.action
        // From API 33, the typed getParcelableExtra is used; on older versions, the untyped lookup
        // is safe-cast, giving null when the extra is not a CallInvite.
        val invite = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("INCOMING_CALL_INVITE", CallInvite::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("INCOMING_CALL_INVITE") as? CallInvite
        }
        // Both fields are overwritten for every intent, so an intent without these extras leaves a
        // null invite and notification id 0.
        activeCallInvite = invite
        activeCallNotificationId = intent.getIntExtra("INCOMING_CALL_NOTIFICATION_ID", 0)

        // Actions not listed here fall through without effect.
        when (action) {
            "ACTION_INCOMING_CALL" -> handleIncomingCall()
            "ACTION_CANCEL_CALL" -> handleCancel()
            "ACTION_FCM_TOKEN" -> {
                registerForCallInvites()
            }
            "ACTION_ACCEPT" -> answer()
            "ACTION_INCOMING_CALL_NOTIFICATION" -> showIncomingCallDialog()
        }
    }

    private fun handleIncomingCall() {
    }

    private fun answer() {
        soundPoolManager.stopRinging()
        // Accepting with callListener means onConnected will later set activeCall and start the
        // timer.
        activeCallInvite?.accept(context, callListener)
    }

    private fun handleCancel() {
        soundPoolManager.stopRinging()
    }

    private fun showIncomingCallDialog() {
        soundPoolManager.playRinging()
    }
    // endregion


    // region call listener

    private val callListener = object : Call.Listener {
        override fun onConnected(call: Call) {
            // Audio routing is activated only once the call is actually connected.
            audioSwitch.activate()
            soundPoolManager.stopRinging()
            activeCall = call
            startTimer()
            notifyState(CallStates.DID_CONNECT)
            Log.d(TAG, "Call connected")
        }

        override fun onDisconnected(call: Call, callException: CallException?) {
            soundPoolManager.stopRinging()
            Log.d(TAG, "Call disconnected: ${callException?.message}")
            activeCall = null
            // Stopping the timer also resets the published time to 00:00.
            stopTimer()
            notifyState(
                CallStates.DID_DISCONNECT,
                callException
            )
            audioSwitch.deactivate()
        }

        override fun onConnectFailure(call: Call, callException: CallException) {
            Log.e(TAG, "Call connection failed: ${callException.message}")
            activeCall = null
            audioSwitch.deactivate()
            soundPoolManager.stopRinging()

            // DID_FAIL_TO_CONNECT is sent immediately with the exception, then DID_DISCONNECT
            // follows without an error 2000 ms later on the main thread, in a new scope created
            // for each failure.
            CoroutineScope(Dispatchers.Main).launch {
                delay(2000)
                notifyState(CallStates.DID_DISCONNECT, null)
            }

            notifyState(CallStates.DID_FAIL_TO_CONNECT, callException)
        }

        override fun onRinging(call: Call) {
            Log.d(TAG, "Call is ringing")
            notifyState(CallStates.DID_START_RINGING)
            // Plays the ringback tone locally while the remote side rings; onConnected,
            // onDisconnected and onConnectFailure each stop it.
            soundPoolManager.playRinging()
        }

        override fun onReconnecting(call: Call, callException: CallException) {
            Log.d(TAG, "Call is reconnecting: ${callException.message}")
            notifyState(CallStates.IS_RECONNECTING, callException)
        }

        override fun onReconnected(call: Call) {
            Log.d(TAG, "Call reconnected")
            notifyState(CallStates.DID_RECONNECT, null)
        }
    }
    // endregion

    // region accept/reject


    fun acceptCall() {
        // DID_CONNECT is reported as soon as accept returns a Call, and onConnected reports it
        // again when the SDK connects; with no invite, nothing happens.
        val call = activeCallInvite?.accept(context, callListener)
        call?.let {
            activeCall = it
            notifyState(CallStates.DID_CONNECT)
        }
    }

    fun rejectCall() {
        // CALL_ENDED is reported even when no invite was pending.
        activeCallInvite?.reject(context)
        activeCallInvite = null
        notifyState(CallStates.CALL_ENDED)
    }
    //endregion
}
