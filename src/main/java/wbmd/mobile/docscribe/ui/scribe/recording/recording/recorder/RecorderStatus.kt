/*
 * Lists the states NewRecorder passes to the whisper instance through setStatus, with checks for
 * FINISHED and RECORDING.
 */
package wbmd.mobile.docscribe.ui.scribe.recording.recording.recorder

enum class RecorderStatus {
    RECORDING,
    PAUSED,
    STOPPED,
    FINISHED,
    ;

    fun isFinished(): Boolean = this == FINISHED

    fun isRecording(): Boolean = this == RECORDING
}
