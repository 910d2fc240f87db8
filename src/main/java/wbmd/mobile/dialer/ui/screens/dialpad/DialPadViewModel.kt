/*
 * Drives the dial pad screen. UI events come in through processEvent and are routed by type to
 * key, office and navigation handlers, and every change lands in one MutableStateFlow of
 * DialPadState that the screen reads through state. Placing a call runs in order: a length check
 * on the formatted number, a full-screen request, starting the proximity sensor, fetching a token
 * from ApiRepository, then TwilioCallManager setup and makeCall. The view model registers itself
 * as the call manager's delegate, so call progress and elapsed time come back through callingState
 * and timeElapsed. A separate queue tracks denied permissions whose dialogs still need to be
 * shown.
 */
package wbmd.mobile.dialer.ui.screens.dialpad

import android.util.Log
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.viewModelScope
import com.twilio.audioswitch.AudioDevice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import wbmd.mobile.composetoolkit.NotificationController
import wbmd.mobile.composetoolkit.NotificationEvent
import wbmd.mobile.composetoolkit.NotificationType
import wbmd.mobile.composetoolkit.service.DataResult
import wbmd.mobile.dialer.delegates.AnalyticsDelegate
import wbmd.mobile.dialer.delegates.AnalyticsEvent
import wbmd.mobile.dialer.delegates.ViewEventsDelegate
import wbmd.mobile.dialer.domain.data.DialerPrefs
import wbmd.mobile.dialer.domain.managers.ProximitySensorManager
import wbmd.mobile.dialer.domain.managers.TwilioCallManager
import wbmd.mobile.dialer.domain.models.CallStates
import wbmd.mobile.dialer.domain.models.DialerTokenRequest
import wbmd.mobile.dialer.domain.models.OfficeNumber
import wbmd.mobile.dialer.domain.models.TwilioCallManagerDelegate
import wbmd.mobile.dialer.domain.service.ApiRepository
import wbmd.mobile.dialer.extensions.toIcon
import wbmd.mobile.dialer.ui.base.BaseViewModel
import wbmd.mobile.dialer.ui.base.ViewEvent
import wbmd.mobile.dialer.ui.navigation.DialerDestination
import wbmd.mobile.dialer.utils.KeypadTools

class DialPadViewModel(
    private val dialerPrefs: DialerPrefs,
    private val twilioCallManager: TwilioCallManager,
    private val apiRepository: ApiRepository,
    private val analyticsDelegate: AnalyticsDelegate?,
    private val proximitySensorManager: ProximitySensorManager,
    private val viewEventsDelegate: ViewEventsDelegate?
) : BaseViewModel(), TwilioCallManagerDelegate {

    /**
     * Seeded with the manager's current audio device, so the speaker control shows the right
     * device before any toggle. It is declared ahead of the init block, so it already exists when
     * the manager can first call back into this object.
     */
    private val _state = MutableStateFlow(
        DialPadState(
            selectedAudioDevice = twilioCallManager.getCurrentAudioDevice()
        )
    )

    /**
     * Denied permissions waiting for a dialog, oldest first. onPermissionResult appends without
     * duplicates and dismissDialog removes the head.
     */
    val visiblePermissionDialogQueue = mutableStateListOf<String>()
    val state = _state as StateFlow<DialPadState>

    init {
        // From here on, call state and timer updates from the manager arrive through callingState
        // and timeElapsed.
        twilioCallManager.delegate = this
    }

    /**
     * Built once, on first read, from the devices the manager reports at that moment. Clicking an
     * item calls audioDeviceSelected with that item's own device.
     */
    val audioDeviceItems by lazy {
        twilioCallManager.getDevices().map { audioDevice ->
            DialerMenuItem(
                text = audioDevice.name,
                icon = audioDevice.toIcon
            ) { audioDeviceSelected(audioDevice) }
        }
    }

    /**
     * Switches the manager first and then records the choice in state.
     */
    private fun audioDeviceSelected(audioDevice: AudioDevice) {
        twilioCallManager.setAudioDevice(audioDevice)
        _state.update { currentState ->
            currentState.copy(
                selectedAudioDevice = audioDevice
            )
        }
    }

    fun dismissDialog() {
        // Calling this with an empty queue does nothing.
        if (visiblePermissionDialogQueue.isNotEmpty()) {
            visiblePermissionDialogQueue.removeAt(0)
        }
    }

    fun onPermissionResult(
        permission: String,
        isGranted: Boolean
    ) {
        // A granted permission never enters the queue, and a denied one that is already queued is
        // not added twice.
        if (!isGranted && !visiblePermissionDialogQueue.contains(permission)) {
            visiblePermissionDialogQueue.add(permission)
        }
    }

    /**
     * Each action runs in its own coroutine on viewModelScope. The delete and digit keys edit the
     * number, and every other key goes to onCallActiveActions.
     */
    private fun processAction(action: DialPadActions) = viewModelScope.launch {
        when (action) {
            is DialPadActions.DelKeyPressed -> onDelKeyPressed()
            is DialPadActions.NumKeyPressed -> onNumKeyPressed(action)
            is DialPadActions.CallKeyPressed,
            is DialPadActions.DeclineKeyPressed,
            DialPadActions.KeyPadKeyPressed,
            DialPadActions.MuteKeyPressed,
            DialPadActions.SpeakerKeyPressed,
            DialPadActions.HideKeyPressed -> onCallActiveActions(
                action = action
            )
        }
    }

    private fun onCallActiveActions(action: DialPadActions) {
        when (action) {
            is DialPadActions.CallKeyPressed -> onCallKeyPressed()
            is DialPadActions.DeclineKeyPressed -> onDeclineKeyPressed()
            // Both keys share one branch: isKeypadVisible becomes true for KeyPadKeyPressed and
            // false for HideKeyPressed.
            DialPadActions.KeyPadKeyPressed,
            DialPadActions.HideKeyPressed -> _state.update { currentState ->
                currentState.copy(
                    isKeypadVisible = action == DialPadActions.KeyPadKeyPressed
                )
            }

            is DialPadActions.MuteKeyPressed -> onToggleMute()
            is DialPadActions.SpeakerKeyPressed -> onToggleSpeaker()
            else -> Unit
        }
    }

    private fun onToggleMute() {
        // The flag is flipped locally rather than read back from the manager. Starting a call, a
        // token failure and a disconnect all set it back to false.
        twilioCallManager.toggleMute()
        _state.update { currentState ->
            currentState.copy(
                isMuted = !currentState.isMuted
            )
        }
    }

    // With two devices or fewer, switch to the other one directly; otherwise show the device menu.
    private fun onToggleSpeaker() {
        val devices = twilioCallManager.getDevices()
        val currentAudioDevice = twilioCallManager.getCurrentAudioDevice()
        // Example: with earpiece and speaker reported and the earpiece current, the speaker is
        // picked. If no device differs from the current one, the manager is not called and
        // selectedAudioDevice becomes null.
        if (devices.size <= 2) {
            val newAudioDevice = devices.firstOrNull { audioDevice ->
                audioDevice != currentAudioDevice
            }
            newAudioDevice?.let { audioDevice ->
                twilioCallManager.setAudioDevice(
                    audioDevice
                )
            }
            _state.update { currentState ->
                currentState.copy(
                    selectedAudioDevice = newAudioDevice
                )
            }
        } else {
            // With three or more devices, only the menu opens. The choice is applied later through
            // the audioDeviceItems click handlers, and OnMenuDismiss closes the menu.
            _state.update { currentState ->
                currentState.copy(
                    isAudioMenuOpen = true
                )
            }
        }
    }

    private fun onDeclineKeyPressed() {
        // Only asks the manager to end the call. Clearing the input and leaving full screen wait
        // until the manager reports DID_DISCONNECT through callingState.
        twilioCallManager.endCall()
        proximitySensorManager.stopProximitySensor()
    }

    /**
     * Public entry point for screen events; it returns the launched Job. Back leaves through the
     * navigator, and OnPageLoaded loads the office numbers.
     */
    fun processEvent(dialEvents: ViewEvent) = viewModelScope.launch {
        when (dialEvents) {
            is ViewEvent.OnBack -> navigator.onLeave()
            is ViewEvent.OnPageLoaded -> onPageLoaded(dialEvents.didLoaded)
            is DialEvents.OnKeyPressed -> processAction(dialEvents.dialPadActions)
            is DialEvents.OnOfficeSelected -> onOfficeSelected(dialEvents.selectedNumber)
            is DialEvents.OnMenuDismiss -> _state.update { currentState ->
                currentState.copy(isAudioMenuOpen = false)
            }

            is DialEvents.OnOfficeDialogShown -> analyticsDelegate?.send(
                AnalyticsEvent.DIALER_OFFICE
            )

            is DialEvents.OnEditOfficeNumbers -> {
                // Expands the host view without broadcasting the full-screen notification, then
                // opens the confirmation screen.
                toggleFullScreen(
                    enableFullscreen = true,
                    refreshState = false
                )
                navigator.navigate(destination = DialerDestination.ConfirmationScreen)
            }
        }
    }

    private fun onOfficeSelected(selectedNumber: OfficeNumber) {
        _state.update { currentState ->
            currentState.copy(
                selectedNumber = selectedNumber
            )
        }
    }

    private fun onPageLoaded(didLoaded: Boolean) = viewModelScope.launch {
        // The load runs only when the screen reports true.
        if (!didLoaded) return@launch

        val officeSelected = if (
            dialerPrefs.selectedOfficeNumber.officeName.isEmpty() &&
            dialerPrefs.selectedOfficeNumber.phoneNumber.isEmpty()
        ) {
            // Used only when the saved selection has both an empty name and an empty number. With
            // no office numbers nothing is selected, and the page shows its select-office prompt.
            dialerPrefs.officeNumbers.firstOrNull()
        } else {
            dialerPrefs.selectedOfficeNumber
        }

        _state.update { currentState ->
            currentState.copy(
                numbers = dialerPrefs.officeNumbers,
                selectedNumber = officeSelected
            )
        }

        // Keeps full screen when the page loads during a call and collapses it otherwise, without
        // the notification broadcast.
        toggleFullScreen(
            enableFullscreen = state.value.isCalling,
            refreshState = false
        )
    }

    /**
     * Tells the host delegate, if there is one, to expand or collapse. With refreshState it also
     * posts a FULL_SCREEN notification whose message is the text true or false, which receivers
     * can match with isFullScreen.
     */
    private fun toggleFullScreen(enableFullscreen: Boolean, refreshState: Boolean) {
        viewEventsDelegate?.onExpand(
            enableFullscreen
        )

        if (refreshState) {
            viewModelScope.launch {
                NotificationController.sendEvent(
                    NotificationEvent(
                        type = HomeActions.FULL_SCREEN,
                        message = enableFullscreen.toString()
                    )
                )
            }
        }
    }

    private fun onCallKeyPressed() = viewModelScope.launch {
        // Nothing happens unless the formatted number passes the length check, so a short or empty
        // input never starts a call.
        if (KeypadTools.hasValidPhoneNumberLength(
                state.value.formattedInput
            )
        ) {
            analyticsDelegate?.send(AnalyticsEvent.DIALER_CALL)
            toggleFullScreen(
                enableFullscreen = true,
                refreshState = true
            )
            // The sensor starts before the token request. It is stopped again on token failure, on
            // decline, and when the manager reports CALL_ENDED or DID_FAIL_TO_CONNECT.
            proximitySensorManager.startProximitySensor()
            setTokenAndMakeCall { callStarted ->
                if (callStarted) {
                    performCall()
                } else {
                    proximitySensorManager.stopProximitySensor()
                    handleFailGetToken()
                }
            }
        }
    }

    /**
     * Returns the screen to idle after a failed token fetch. callingState is set to CALL_ENDED
     * directly, without a manager callback, and the typed number stays in input.
     */
    private fun handleFailGetToken() = viewModelScope.launch {
        _state.update { currentState ->
            currentState.copy(
                isCalling = false,
                isKeypadVisible = false,
                callingState = CallStates.CALL_ENDED,
                isMuted = false
            )
        }
        toggleFullScreen(
            enableFullscreen = false,
            refreshState = true
        )
    }

    private fun performCall() = viewModelScope.launch {
        // The state shows DID_CONNECT as soon as makeCall is requested. Later states replace it as
        // the manager reports them through callingState.
        _state.update { currentState ->
            currentState.copy(
                callingState = CallStates.DID_CONNECT
            )
        }

        twilioCallManager.makeCall()
    }

    private fun setTokenAndMakeCall(callStarted: (Boolean) -> Unit) {
        // Switches the screen into call mode before the network request, so a failure has to undo
        // this through handleFailGetToken.
        _state.update { currentState ->
            currentState.copy(
                isCalling = true,
                isKeypadVisible = false,
                callingState = CallStates.CALL_STARTING,
                isMuted = false
            )
        }

        // The caller ID is the office number selected on screen, or the saved one when none is
        // selected. The number actually dialed is the typed input, which is passed to setupAccess.
        val dialerRequest = DialerTokenRequest(
            deviceId = dialerPrefs.deviceUUID,
            callerId = KeypadTools.preparePhoneNumberForCall(
                (_state.value.selectedNumber ?: dialerPrefs.selectedOfficeNumber).phoneNumber
            )
        )

        viewModelScope.launch {
            // collectLatest cancels handling of an earlier result when a newer one arrives. Every
            // Success sets up access and reports true, and every Failure logs the error and
            // reports false.
            apiRepository.getToken(
                dialerTokenRequest = dialerRequest
            ).collectLatest { result ->
                when (result) {
                    is DataResult.Success -> {
                        // The access token must be in place before callStarted(true) leads
                        // performCall to call makeCall.
                        twilioCallManager.setupAccess(
                            accessToken = result.data.accessToken,
                            phone = KeypadTools.preparePhoneNumberForCall(
                                _state.value.input
                            )
                        )
                        callStarted(true)
                    }
                    is DataResult.Failure -> {
                        Log.e("DialPadViewModel", "Error getting token: ${result.error}")
                        callStarted(false)
                    }
                }
            }
        }
    }

    private fun onDelKeyPressed() {
        // Ignored while a call is active. dropLast on an empty input leaves it empty.
        if (!state.value.isCalling) {
            val newNumber = _state.value.input.dropLast(1)
            _state.update { currentState ->
                currentState.copy(
                    input = newNumber
                )
            }

            // updateNumber writes input again together with its formatted form, which the call key
            // validates.
            updateNumber(newNumber)
        }
    }

    private fun onNumKeyPressed(numKeyPressed: DialPadActions.NumKeyPressed) {
        // Digits are appended even during a call, and each one is also passed to the manager
        // through sendDigits.
        val newNumber = _state.value.input + numKeyPressed.key.num
        updateNumber(newNumber)
        twilioCallManager.sendDigits(numKeyPressed.key.num, numKeyPressed.key)
    }

    /**
     * Keeps formattedInput derived from input. The call key checks formattedInput, not input.
     */
    private fun updateNumber(phoneNumber: String) {
        _state.update { currentState ->
            currentState.copy(
                input = phoneNumber,
                formattedInput = KeypadTools.formatPhoneNumber(phoneNumber)
            )
        }
    }

    /**
     * Manager callback; the update runs on the main dispatcher. Only DID_DISCONNECT reaches the
     * reset below. CALL_ENDED and DID_FAIL_TO_CONNECT stop the proximity sensor and return,
     * leaving the input and call mode unchanged, and every other state only records callingState.
     */
    override fun callingState(state: CallStates, error: Exception?) {
        viewModelScope.launch {
            withContext(Dispatchers.Main) {
                _state.update { currentState ->
                    currentState.copy(
                        callingState = state
                    )
                }
                when (state) {
                    CallStates.DID_DISCONNECT -> {
                        // Sets the first-call flag and leaves the screen, then falls through to
                        // the reset.
                        dialerPrefs.firstDialerCall = true
                        navigator.onLeave()
                    }

                    CallStates.CALL_ENDED -> {
                        proximitySensorManager.stopProximitySensor()
                        return@withContext
                    }

                    CallStates.DID_FAIL_TO_CONNECT -> {
                        proximitySensorManager.stopProximitySensor()
                        return@withContext
                    }

                    else -> return@withContext
                }

                // The manager returns to its default audio device, and that device is stored so
                // the speaker control matches it.
                val resetAudioDevice = twilioCallManager.resetAndReturnDefaultAudioDevice()

                _state.update { currentState ->
                    currentState.copy(
                        input = "",
                        formattedInput = "",
                        isCalling = false,
                        isKeypadVisible = false,
                        isMuted = false,
                        selectedAudioDevice = resetAudioDevice
                    )
                }

                // Collapses the host view and broadcasts FULL_SCREEN with the message false.
                toggleFullScreen(
                    enableFullscreen = false,
                    refreshState = true
                )
            }
        }
    }

    /**
     * Stores the manager's timer text unchanged. Unlike callingState, it does not switch
     * dispatcher.
     */
    override fun timeElapsed(time: String) {
        _state.update { currentState ->
            currentState.copy(
                timeElapsed = time
            )
        }
    }
}

/**
 * True only for the FULL_SCREEN type that toggleFullScreen posts.
 */
fun NotificationType.isFullScreen() = this == HomeActions.FULL_SCREEN
