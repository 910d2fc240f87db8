package wbmd.mobile.docscribe.ui.scribe.recording.recording.recorder

/**
 * Allows for the recording of audio.
 */
interface AudioRecorder {

    fun start()
    fun pause()
    fun resume()
    fun stop()
    fun finish()
}
