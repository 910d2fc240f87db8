/*
 * Microphone lifecycle: never started, actively recording, or paused.
 */
package wbmd.mobile.docscribe.ui.scribe.recording.recording

enum class RecordingStatus {
    NOT_STARTED,
    RECORDING,
    PAUSED
}
