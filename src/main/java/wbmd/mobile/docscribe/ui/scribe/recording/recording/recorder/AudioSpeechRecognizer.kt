package wbmd.mobile.docscribe.ui.scribe.recording.recording.recorder

/**
 * Provides speech recognition in the context of the app
 */
interface AudioSpeechRecognizer {
    fun start()
}
