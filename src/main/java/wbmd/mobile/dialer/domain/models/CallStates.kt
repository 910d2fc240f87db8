/*
 * Lists the call lifecycle and audio states that TwilioCallManagerDelegate.callingState receives
 * as its state argument.
 */
package wbmd.mobile.dialer.domain.models

enum class CallStates {
    CALL_STARTING,
    DID_START_RINGING,
    DID_CONNECT,
    IS_RECONNECTING,
    DID_RECONNECT,
    DID_FAIL_TO_CONNECT,
    DID_DISCONNECT,
    CALL_ON_HOLD,
    CALL_MUTED,
    CALL_ON_SPEAKER,
    CALL_ENDED,
    AUDIO_DEVICE_CHANGED
}
