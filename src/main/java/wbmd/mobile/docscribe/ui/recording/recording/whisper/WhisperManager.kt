/*
 * Gives access to a Whisper engine; NewRecorder streams samples through writeBuffer and sets
 * status via getWhisper().
 */
package wbmd.mobile.docscribe.ui.recording.recording.whisper

import wbmd.mobile.docscribe.whisper.asr.Whisper

interface WhisperManager {

    fun getWhisper(): Whisper
    fun setListener(listener: WhisperListener)
    fun recordIsFinished()
    fun writeBuffer(samples: FloatArray, isLastSample: Boolean)

}
