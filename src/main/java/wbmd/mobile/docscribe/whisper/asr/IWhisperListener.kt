/*
 * Receives worker status changes and transcribed text, which may be null.
 */
package wbmd.mobile.docscribe.whisper.asr

interface IWhisperListener {
    fun onUpdateReceived(status: WhisperStatus);
    fun onResultReceived(result: String?);
}
