/*
 * Recorder states sent to Whisper.setStatus; isFinished and isRecording each test for a single
 * value.
 */
package wbmd.mobile.docscribe.ui.recording.recording.recorder

/**
 * Status of the recorder
 */
enum class RecorderStatus {
    RECORDING, PAUSED, STOPPED, FINISHED;

    fun isFinished(): Boolean {
        return this == FINISHED
    }

    fun isRecording(): Boolean {
        return this == RECORDING
    }
}
