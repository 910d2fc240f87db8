/*
 * Whether audio capture has not begun, is running, or is paused.
 */
package wbmd.mobile.docscribe.ui.recording.recording

enum class RecordingStatus {
    NOT_STARTED,
    RECORDING,
    PAUSED
}
