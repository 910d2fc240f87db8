/*
 * Receives transcription status and text results that WhisperManagerImpl relays from its Whisper.
 */
package wbmd.mobile.docscribe.ui.recording.recording.whisper

import wbmd.mobile.docscribe.whisper.asr.WhisperStatus

interface WhisperListener {

    fun updateTranscribeStatus(status: WhisperStatus)
    fun updateTranscribeText(result: String?)

}
