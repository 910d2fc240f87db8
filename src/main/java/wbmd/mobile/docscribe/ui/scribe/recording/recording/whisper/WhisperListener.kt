/*
 * Callback contract that receives transcription status changes and transcribed text, which may be
 * null.
 */
package wbmd.mobile.docscribe.ui.scribe.recording.recording.whisper

import wbmd.mobile.docscribe.whisper.asr.WhisperStatus

interface WhisperListener {

    fun updateTranscribeStatus(status: WhisperStatus)
    fun updateTranscribeText(result: String?)
}
