package wbmd.mobile.docscribe.ui.scribe.recording.recording.recorder

import wbmd.mobile.docscribe.ui.scribe.recording.recording.whisper.WhisperListener

/**
 * The view model's speech recognizer. Recognition itself runs on the Whisper engine, which the
 * recorder feeds and which reports to [listener]; starting this recognizer prepares nothing more.
 */
class SpeechRecognizer(private val listener: WhisperListener) : AudioSpeechRecognizer {
    var isStarted: Boolean = false
        private set

    override fun start() {
        isStarted = true
    }
}
