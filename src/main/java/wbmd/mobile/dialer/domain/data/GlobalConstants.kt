/*
 * Holds shared constants: string keys for the lock-call title, number, audio device, mute and pad
 * state, the ALLOWED_PHONE_NUMBERS count of 5, and a package-namespaced ELAPSED_TIME_UPDATE
 * string.
 */
package wbmd.mobile.dialer.domain.data

object GlobalConstants {
    const val LOCK_CALL_INTENT_TITLE = "title_lock_call_intent"
    const val LOCK_CALL_INTENT_PHONE_NUMBER = "phone_number_lock_call_intent"
    const val LOCK_CALL_INTENT_AUDIO_DEVICE = "audio_device_lock_call_intent"
    const val LOCK_CALL_INTENT_IS_MUTED = "is_muted_lock_call_intent"
    const val LOCK_CALL_INTENT_IS_HIDDEN_PAD = "is_hidden_pad_lock_call_intent"

    const val ALLOWED_PHONE_NUMBERS = 5

    const val ELAPSED_TIME_UPDATE = "wbmd.mobile.dialer.ELAPSED_TIME_UPDATE"
}
