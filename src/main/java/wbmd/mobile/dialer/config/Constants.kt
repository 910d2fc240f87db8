/*
 * String keys for call actions (end, speaker, mute) and two navigator names.
 */
package wbmd.mobile.dialer.config

const val ACTION_END_CALL = "action_end_call"
const val ACTION_SPEAKER_CALL = "action_speaker_call"
const val ACTION_MUTE_CALL = "action_mute_call"

const val NAVIGATOR_NAME = "dialer_navigator"
const val NAVIGATOR_MODAL_NAME = "dialer_modal_navigator"
