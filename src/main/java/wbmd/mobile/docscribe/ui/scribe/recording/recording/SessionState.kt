/*
 * Screen phase: recording audio, transcribing and saving, or error.
 */
package wbmd.mobile.docscribe.ui.scribe.recording.recording

enum class SessionState {
    RECORDING,
    TRANSCRIBING,
    ERROR
}
