/*
 * Contract for passing audio samples to a speech recognizer, exposing that recognizer and
 * registering a result listener.
 */
package wbmd.mobile.docscribe.ui.scribe.recording.recording.whisper

import wbmd.mobile.docscribe.whisper.asr.ALT_Whisper as Whisper

interface WhisperManager {
    val whisper: Whisper

    fun recordIsFinished()

    fun writeBuffer(samples: FloatArray, isLastSample: Boolean)

    fun setListener(listener: WhisperListener)

}
