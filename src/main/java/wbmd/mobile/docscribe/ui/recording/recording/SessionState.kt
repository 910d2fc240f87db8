/*
 * Screen phase: capturing audio, transcribing and saving, or showing a failure.
 */
package wbmd.mobile.docscribe.ui.recording.recording

enum class SessionState {
    RECORDING,
    TRANSCRIBING,
    ERROR
}
